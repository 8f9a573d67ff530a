/*
 * Supplies view-feature behaviour on top of PropFeatureMethod. It picks a unit converter from the
 * view's geometry, keeps the camera projection in step when duplicating, and reads, stores and
 * generates Java code for local properties through LocalPropertiesUtil. In an application model,
 * set() looks up a ViewFeature method by name and by the runtime types of its arguments. It then
 * invokes that method on every view in the model data generator whose original is this view or
 * this feature's container view, routing to the copy's camera or axis for those features.
 * LocalPropValueWrapper exposes one Property through the IPropValueUtilWrapper interface.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.ViewOperationID;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.LocalPropertiesUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.ViewUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class ViewFeatureMethod extends PropFeatureMethod {

	public ViewFeatureMethod(PrimitiveModelEntity dbiEntity) {
		super(dbiEntity);
	}

	@Override
	public IUnitConverter getConverter() {
		// Result view features skip the geometry lookup. Other views use the converter of their
		// geometry sequence when there is one, and otherwise fall back to the inherited converter.
		if (!ViewUtil.isResultViewFeature(getMe())) {
			IGeomSequence geom = ViewUtil.getView((ViewFeature) getMe())
					.getGeomSequence();
			if (geom != null)
				return geom.getConverter();
		}

		return super.getConverter();
	}

	@Override
	protected void postDuplicate2(PropFeature dup, Collection<String> overridenProperties) {
		// A duplicate whose operation ID is one of the LIGHTS IDs loses its stored parent.
		if (FlStringUtil.contains(ViewOperationID.LIGHTS, dup.getOperationID()))
			dup.setStoredParent(null);
	}

	public void createDuplicateView(ViewFeature dup) {
		super.createDuplicate(dup);
		// After the generic duplicate, a "projection" property that differs from the camera
		// projection is written to the camera projection so the two agree.
		if (dup.hasProperty("projection") && !dup.getString("projection").equals(dup.getCameraProjection()))
			dup.setCameraProjection(dup.getString("projection"));
	}

	public void initLocalPropset(PropertySet localPropset, Optional<String[]> properties) {
		// An empty Optional means every property of this feature.
		LocalPropertiesUtil.initLocalPropset(getMe(), localPropset, properties.orElse(getMe().properties()));
	}

	public void storeLocalProperties(PropertySet localPropset, Optional<String[]> properties) {
		LocalPropertiesUtil.storeLocalProperties(getMe(), localPropset, properties.orElse(getMe().properties()), false);
	}

	/**
	 * With an explicit list, the inherited code is generated first, and only properties it does
	 * not already set are appended from the local property set. For example, with the list
	 * {"a","b"} and inherited code containing set("a", only "b" is appended. Without a list, all
	 * properties come from the local property set alone.
	 */
	public String getSetJavaCode(String baseProperties, boolean fromCopyOperation, PropertySet localPropset, Optional<String[]> properties) {
		if (properties.isPresent()) {
			String javaCode = super.getSetJavaCode(baseProperties, fromCopyOperation);
			List<String> propertiesRest = new ArrayList<String>();
			for (String property : properties.get()) {
				String search = "set(\""+property +"\"";
				if (!javaCode.contains(search))
					propertiesRest.add(property);
			}
			javaCode += LocalPropertiesUtil.getSetJavaCode(getMe(), fromCopyOperation, localPropset, propertiesRest.toArray(new String[propertiesRest.size()]));
			return javaCode;
		} else {
			// The Optional is empty in this branch, so orElse always yields all of the feature's
			// properties.
			return LocalPropertiesUtil.getSetJavaCode(getMe(), fromCopyOperation, localPropset, properties.orElse(getMe().properties()));
		}
	}

	@Override
	protected boolean isResetAlwaysAllowed() {
		return true;
	}
	
	protected boolean isApplicationModel() {
		if(getModel().getModelType()==ModelType.APPLICATION_MODEL)
			return true;
		return false;
	}

	public void set(String name, Object... params) {

		String operationId = getOperationId();
		boolean camera = ViewOperationID.CAMERA.toString().equals(operationId);
		boolean axis = FlStringUtil.contains(new String[]{
				ViewOperationID.AXIS1D.toString(), 
				ViewOperationID.AXIS2D.toString(), 
				ViewOperationID.AXIS3D.toString()}, 
				operationId);
		
		// Calls are mirrored only in application models, and only for views or for camera and axis
		// features inside a view. The target view is the feature itself or its container.
		if(isApplicationModel() && ((getMe() instanceof View) || camera || axis)) {

			// Repeat the call on the application copies of this view
			View view = (View)((getMe() instanceof View) ? getMe() : getMe().getContainer());

			try {
				// Boxed Double, Integer and Boolean arguments are mapped to primitive classes so
				// getMethod matches setters declared with primitive parameters. Other arguments
				// use their exact runtime class.
				Class<?> paramsClasses[] = new Class<?>[params.length];
				for(int i = 0; i < params.length; i++) {
					if(params[i] instanceof Double) {
						paramsClasses[i] = double.class; //converting the wrapper class to primitive
					} else if (params[i] instanceof Integer) {
						paramsClasses[i] = int.class;
					} else if (params[i] instanceof Boolean) {
						paramsClasses[i] = boolean.class;
					} else {
						paramsClasses[i] = params[i].getClass();
					}
				}
				Method m = ViewFeature.class.getMethod(name, paramsClasses);

				AppFeature modelDataGen = getModel().getModelDataGen();

				if(modelDataGen!=null) {
					for(View v: modelDataGen.view()) {
						// Copies are matched to this view by identity through getOriginal().
						if(v.getOriginal() == view) {
							if(camera)
								m.invoke(v.camera(), params);
							else if(axis)
								m.invoke(v.axis(), params);
							else
								m.invoke(v, params);
						}
					}
				}
			} catch (SecurityException s) {
				throw new FlException(s);
			} catch (NoSuchMethodException n) {
				throw new FlException(n);
			} catch (IllegalAccessException ia) {
				throw new FlException(ia);
			} catch (InvocationTargetException it) {
				// Unwraps the reflection wrapper so the setter's own failure is what gets
				// rethrown.
				Throwable cause = it.getCause();
				throw new FlException(cause == null ? it : cause);
			}
		}
	}

	/**
	 * Adapts a single Property to the wrapper interface; selections are not supported and it
	 * always reports itself valid.
	 */
	public static class LocalPropValueWrapper implements PropValueUtil.IPropValueUtilWrapper {

		private final Property property;

		public LocalPropValueWrapper(Property property) {
			this.property = property;
		}

		@Override
		public Property getProperty() {
			return this.property;
		}

		@Override
		public AbstractSelection getSelection() {
			throw new UnsupportedOperationException("Selection not supported.");
		}

		@Override
		public String[] getStringArray() {
			return this.property.getStringArray();
		}

		@Override
		public String getString() {
			return this.property.getString();
		}

		@Override
		public String[][] getValueArray() {
			// Only string, double and int array properties give a one-row matrix of their string
			// values; every other type returns null.
			if (ArrayUtil.contains(new Property.PropertyType[]{Property.PropertyType.STRING_ARRAY, Property.PropertyType.DOUBLE_ARRAY, Property.PropertyType.INT_ARRAY}, this.property.getType()))
				return new String[][]{this.property.getStringArray()};
			else
				return null;
		}

		@Override
		public String[][] getStringMatrix() {
			return this.property.getStringMatrix();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	}
	
	@Override
	public boolean allowChangeSynchronize() {
		return true;
	}

	@Override
	protected String postProcessJavaCode(String javaCode, String suffix) {
		// When a component create line can be built for "view", it replaces the code. Otherwise
		// the inherited post-processing runs and the model suffix is appended.
		String newLay = buildComponentCreateLine(javaCode, "view");
		if(newLay!=null)
			return newLay;
		else {
			String defaultCode = super.postProcessJavaCode(javaCode, suffix);
			return appendModelSuffix(defaultCode, suffix, "view");
		}
	}

}

/*
 * Exposes the parameters of one physics interface through ModelDataAccess. A name is either
 * qualified as tag.param or bare. getProp resolves it to the owning property through a cache, and
 * getLocalName strips the tag before the property is read or written. Most writes wrap the
 * property update in a ModelCommand run on the EMF editing domain's command stack, while setEntry
 * writes directly with model events muted. Parameter and selection listeners are registered with
 * the model's event manager, which is captured at construction.
 */
package com.zentaria.guiappl.view;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.guimph.prop.ModelCommand;
import com.zentaria.guimph.views.EntityIdentifierFeatureGroup;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.IModelEntityEventHandler;
import com.zentaria.model.internal.events.IParameterEventHandler;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PARAMETER_EVENT_TYPES;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.internal.physics.PhysicsPropList;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.param.ActiveSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.OperationUtil;
import com.zentaria.widgets.CsButtonGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;

/**
 * ModelDataAccess backed by the property list of a physics interface.
 * 
 */
public class PhysicsDataAccess implements ModelDataAccess {
	/**
	 * Snapshot of the properties in tag order, taken once at construction; bare names are searched
	 * only here.
	 */
	private PhysicsProp[] props;
	private Physics physics;
	/**
	 * Maps a name to its property. Entries are never removed, and a null result is not cached.
	 */
	private HashMap<String, PhysicsProp> propCache = new HashMap<String, PhysicsProp>();

	private PhysicsPropList propList;
	/**
	 * One group per name, created on first request and kept, so every radio button for a name
	 * shares it.
	 */
	private HashMap<String, CsButtonGroup> buttonGroups = new HashMap<String, CsButtonGroup>();
	private ModelEventManager eventManager;

	public PhysicsDataAccess(Physics physics) {
		this.physics = physics;
		propList = physics.prop();
		String tags[] = propList.tags();
		props = new PhysicsProp[tags.length];
		for (int pIndex = 0; pIndex < props.length; pIndex++) {
			props[pIndex] = propList.get(tags[pIndex]);
		}
		eventManager = propList.getModel().getModelEventManager();
	}

	public ParameterContainer getParameterContainer(String name) {
		return getProp(name);
	}

	public ParamValue getParamValue2(String name) {
		return getProp(name).getParamValue(getLocalName(name));
	}

	public String[] getOptionLabels(String name) {
		PhysicsProp prop = getProp(name);
		return OperationUtil.prefixAll(prop.tag()+".", prop.getProp()
				.getGroupMembers(getLocalName(name)));
	}

	public ParamSpec getParamSpec(String name) {
		return getProp(name).getSpec(getLocalName(name));
	}

	public CsButtonGroup getButtonGroup(String name) {
		CsButtonGroup group = buttonGroups.get(name);
		if (group == null) {
			group = new CsButtonGroup();
			buttonGroups.put(name, group);
		}
		return group;
	}

	/**
	 * The matrix size is the api's maximum space dimension, and the entry count is its number of
	 * space dimensions.
	 */
	public int getMatrixSize() {
		return getApi().getSDimMax();
	}

	/**
	 * Both this method and getEntityGroup build a new ParameterEntry on every call.
	 */
	public ParameterDisplay getDataSet(String name) {
		return new ParameterEntry(this, name);
	}

	public ParameterView getEntityGroup(String name) {
		return new ParameterEntry(this, name);
	}

	public int getEntryCount() {
		return getApi().getNSDims();
	}

	public LocalSelection getSelection() {
		return physics.selection();
	}

	public boolean hasSelection() {
		return physics.isInModel();
	}

	/**
	 * The index is ignored. Enabled and visible both follow the property's isActive for the local
	 * name, while editable follows its isVisible.
	 */
	public boolean isEnabledAt(String name, int index) {
		return getProp(name)
				.isActive(getLocalName(name));
	}

	public boolean isVisibleAt(String name, int index) {
		return isEnabledAt(name, index);
	}

	public boolean isEditableAt(String name, int index) {
		return getProp(name)
				.isVisible(getLocalName(name));
	}

	/**
	 * values must have at least one row, because the flat length uses values[0].length.
	 */
	public void setMatrixRow(String name, final String[][] values,
			final int index) {
		final PhysicsProp prop = getProp(name);
		ModelCommand cmd = new ModelCommand(propList
				.getModel()) {
			public void perform() {
				String elementValues[] = new String[values.length
						* values[0].length];
				// Rows are flattened column-major: for a 2x3 input, values[1][2] lands at 2 * 2 +
				// 1 = 5.
				for (int i = 0; i < values.length; i++) {
					for (int j = 0; j < values[i].length; j++) {
						elementValues[j * values.length + i] = values[i][j];
					}
				}
				// An index of -1 replaces the whole value; any other index is passed through
				// unchanged.
				if (index == -1)
					prop.set(getLocalName(name), elementValues);
				else
					prop.set(getLocalName(name), index, elementValues);
			}
		};

		// Running the command through the editing domain's command stack, rather than calling
		// perform, records the change in that domain's undo history.
		AdapterFactoryEditingDomain.getEditingDomainFor(prop).getCommandStack()
				.execute(cmd);
	}

	public void setEntryAt(String name, final String value, final int index) {
		ModelCommand cmd = new ModelCommand(propList
				.getModel()) {
			public void perform() {
				setValueAt(name, value, index);
			}
		};
		// Here the editing domain is looked up from the property list, not from the property.
		AdapterFactoryEditingDomain.getEditingDomainFor(propList).getCommandStack().execute(cmd);
	}

	public void setCell(String name, final String value, final int row,
			final int column) {
		final PhysicsProp prop = getProp(name);
		ModelCommand cmd = new ModelCommand(propList
				.getModel()) {
			// row and column arrive 0-based and are sent 1-based. Row -1 addresses a vector by
			// column alone, and row 0, column 2 becomes set(name, 1, 3, value).
			public void perform() {
				if (row == -1)
					prop.set(getLocalName(name), column + 1, value);
				else
					prop.set(getLocalName(name), row + 1, column + 1, value);
			}
		};
		AdapterFactoryEditingDomain.getEditingDomainFor(prop).getCommandStack().execute(cmd);
	}

	public void setMatrix(String name, final String[][] matrix) {
		final PhysicsProp prop = getProp(name);
		ModelCommand cmd = new ModelCommand(propList
				.getModel()) {

			public void perform() {
				prop.set(getLocalName(name), matrix);
			}
		};
		AdapterFactoryEditingDomain.getEditingDomainFor(prop).getCommandStack().execute(cmd);
	}

	/**
	 * Writes outside the command stack. The event manager is muted only if it was not muted
	 * already, and the finally block unmutes only in that case. A caller's mute therefore
	 * survives, and an exception still restores events.
	 */
	public void setEntry(String name, String value, int index) {
		boolean mute = physics.getModel().getModelEventManager().isMute();
		if (!mute)
			physics.getModel().getModelEventManager().mute();
		try {
			setValueAt(name, value, index);
		} finally {
			if (!mute)
				physics.getModel().getModelEventManager().unmute();
		}
	}

	/**
	 * Shifts the 0-based index to the 1-based position the property expects.
	 */
	private void setValueAt(String name, String value, int index) {
		getProp(name).set(getLocalName(name), index + 1, value);
	}

	public void setVector(String name, final String[] values) {
		final PhysicsProp prop = getProp(name);
		ModelCommand cmd = new ModelCommand(propList
				.getModel()) {
			public void perform() {
				prop.set(getLocalName(name), values);
			}
		};
		AdapterFactoryEditingDomain.getEditingDomainFor(prop).getCommandStack().execute(cmd);
	}

	/**
	 * Strips everything up to the first dot: p1.k gives k, and a.b.c gives b.c. Names with no dot,
	 * or starting with one, are returned unchanged.
	 */
	private String getLocalName(String propertyName) {
		String localName = propertyName;
		int index = propertyName.indexOf(".");
		if (index > 0) {
			localName = propertyName.substring(index + 1);
		}
		return localName;
	}

	private PhysicsProp getProp(String propertyName) {
		return findProp(propertyName, true);
	}

	private PhysicsProp findProp(String propertyName, boolean scalar) {
		// Only found properties are cached, so an unknown name is searched again on each call.
		if (propCache.containsKey(propertyName))
			return propCache.get(propertyName);

		PhysicsProp prop = null;
		int index = propertyName.indexOf(".");
		// Bare names, including ones with a leading dot, are searched in every property. Finding
		// the name in two properties throws rather than picking one.
		if (index <= 0) {
			for (PhysicsProp testProp : props) {
				if (((ApplProp) testProp.getProp()).getParameters()
						.find(propertyName) != null) {
					if (prop == null) {
						prop = testProp;
					} else {
						FlException ex = new FlException(
								"The_same_parametername_is_used_in_a_different_property");
						ex.addParameterPair("Name", propertyName);
						throw ex;
					}
				}
			}
		} else {
			// Qualified names resolve by tag alone; whether that property holds the parameter is
			// not checked here.
			prop = propList.get(propertyName
					.substring(0, index));
		}
		// With scalar false, an unresolved name returns null instead of throwing; getActiveSpec2
		// relies on this.
		if (prop == null && scalar) {
			FlException ex = new FlException("Unknown_parameter");
			ex.addParameterPair("Parameter", propertyName);
			throw ex;
		}
		if (prop != null)
			propCache.put(propertyName, prop);
		return prop;
	}

	public void addParamListener(String name, IParameterEventHandler handler) {
		PhysicsProp prop = getProp(name);
		// Handlers receive PARAMETER events for the local name on the owning property.
		eventManager.addParameterClientEventHandler(prop,
				PARAMETER_EVENT_TYPES.PARAMETER, getLocalName(name), handler);
	}

	public void removeParamListener(String name, IParameterEventHandler handler) {
		PhysicsProp prop = getProp(name);
		eventManager.removeParameterClientEventHandler(prop,
				PARAMETER_EVENT_TYPES.PARAMETER, getLocalName(name), handler);
	}

	@Override
	public void addEntityListener(IModelEntityEventHandler handler) {
		// Entity listeners receive only selection events of this physics interface.
		eventManager.addEntityClientEventHandler(physics,
				ENTITY_EVENT_TYPES.SELECTION, handler);
	}

	@Override
	public void removeEntityListener(IModelEntityEventHandler handler) {
		eventManager.removeEntityClientEventHandler(physics,
				ENTITY_EVENT_TYPES.SELECTION, handler);
	}

	public String getValueText(String name) {
		// Returns null when the converter does not use unit systems.
		if (propList.getConverter().useUnitSystems())
			return getParamSpec(name).getUnit(EmfView.view(propList, com.zentaria.model.dbimodel.ModelEntity.class));
		return null;
	}

	public String[] getAllParamNames() {
		Vector<String> params = new Vector<String>();

		// Walks the live property list rather than the props snapshot and yields qualified names
		// such as p1.k.
		for (Iterator i = propList.iterator(); i.hasNext();) {
			PhysicsProp prop = (PhysicsProp) i.next();
			for (String param : prop.params()) {
				params.add(prop.tag() + "." + param);
			}
		}

		return params.toArray(new String[0]);
	}

	public String[] getFeatureNames() {
		Vector<String> params = new Vector<String>();

		for (Iterator i = propList.iterator(); i.hasNext();) {
			PhysicsProp prop = (PhysicsProp) i.next();
			// Only active groups are listed, each qualified with its property's tag.
			for (String param : prop.getProp().getActiveGroups()) {
				params.add(prop.tag() + "." + param);
			}
		}

		return params.toArray(new String[0]);
	}

	public SpaceDim getUtilities() {
		return getApi().getSDim(
				getApi().getSelectedFrameType());
	}

	public ApplMode getApi() {
		return (ApplMode) physics
				.getApp();
	}

	public EntityIdentifierFeatureGroup getEntityIdentifierGroup() {
		// A new group is built on every call.
		EntityIdentifierFeatureGroup group = new EntityIdentifierFeatureGroup(
				"identifier_group", EntityIdentifierFeatureGroup.Type.PHYSICS);
		
		return group;
	}

	public boolean isLoaded() {
		return false;
	}

	public boolean isReadOnly() {
		// The data counts as read-only while the application mutes multiphysics events.
		return propList.getAppl().getApp().muteMultiphysicsEvents();
	}

	public ActiveSpec getActiveSpec2(String name) {
		PhysicsProp prop = findProp(name, false);
		return (prop == null ? null : prop.getProp()
				.getActiveSpec(getLocalName(name)));
	}

	@Override
	public EquationSet getStudyResult(StudyFeature studyFeature) {
		return  getApi().getEquations(studyFeature);
	}
}

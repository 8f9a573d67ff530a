/*
 * Method object for a CommonFeature that defers most decisions to the feature's operation. A model
 * change resets the selection from the operation's selection filter and then lets the operation
 * update itself. doMultiphysics gathers license groups from the operation and from active
 * sub-features while muteMultiphysics is true. It records MultiphysicsException on the variable
 * data instead of propagating it. Element syntax and generated Java creation lines are built here
 * too.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.element.IElementSyntaxContributor;
import com.zentaria.model.operations.ICommonFeatureOperation;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public class CommonFeatureMethod extends PropFeatureMethod {

	public CommonFeatureMethod(PrimitiveModelEntity entity) {
		super(entity);
	}

	public CommonFeature getMe() {
		return (CommonFeature) getEntity();
	}
	/**
	 * Appends the operation identifier, e.g. parent scope "p" and identifier "op" give "p.op"; an
	 * empty identifier leaves the parent scope unchanged.
	 */
	public String scope() {
		String s = getMe().getOperation().getIdentifier();
		if (s.length() > 0) {
			return super.scope() + "." + s;
		}
		else return super.scope();
	}
	public IModelNode deduceScope() {
		return null;
	}
	/**
	 * Setting the same model tag is a no-op; otherwise the change and the selection update run in
	 * that order.
	 */
	public void model(String s) {
		if (!s.equals(model())) {
			doChangeModel(s);
			doUpdateAfterModelChange();
		}
	}
	public void doChangeModel(String s) {
		super.model(s);
	}
	
	/**
	 * Selection preference is global if allowed, else the whole first allowed geometry, else the
	 * first geometry at the last listed entity dimension; the operation's updateModel runs even
	 * without a selection.
	 */
	public void doUpdateAfterModelChange() {
		
		if (getMe().hasSelection()) {	
			com.zentaria.model.applapi.SimpleSelection s = new com.zentaria.model.applapi.SimpleSelection(getModel(), getModel().modelNode(getMe().model()).getGeom().tag());
			ISelectionFilter sf = getMe().getSelectionFilter(s);
			getMe().selection().setSelectionFilter(sf);			
			if (Stream.of(sf.getAllowedTypes()).anyMatch(t -> t == ISelectionFilter.SelectionType.GLOBAL))
				getMe().selection().global();
			else if (Stream.of(sf.getAllowedTypes()).anyMatch(t -> t == ISelectionFilter.SelectionType.GEOM))
				getMe().selection().geom(sf.getAllowedGeometries()[0]);
			else {
				int[] dim = sf.getAllowedEDims();
				getMe().selection().geom(sf.getAllowedGeometries()[0], dim[dim.length-1]);
			}
		}
	

		((ICommonFeatureOperation)getOperationInstance()).updateModel();			
	}

	public boolean isActive() {
		// The deactivation flag counts only when the property exists, has a value and is true.
		if ((getMe().hasProperty("analysisCaseDeactivated") && getMe().hasPropValue("analysisCaseDeactivated") && getMe().getBoolean("analysisCaseDeactivated"))) {
			return false;
		}		
		return super.isActive();
	}
	
	public void createReset(PropFeature o, boolean reset, boolean keepSelection, boolean keepParamValues) {
		// The model tag is synced to o before the base copy.
		if (!(model().equals(o.model()))) {
			o.model(model());
		}
		super.createReset(o, reset, keepSelection, keepParamValues);
	}

    public String doDocMarker() {
		return "common_" + getMe().getOperationID();
	}

	// true while doMultiphysics is running
	private boolean muteMultiphysics=false; 
	
	public boolean muteMultiphysics() {
		return muteMultiphysics;
	}
	
	/**
	 * Returns no requirements when the feature is not in the model or is inactive; the finally
	 * block clears the flag even when an exception escapes.
	 */
	public LicenseRequirement[] doMultiphysics(com.zentaria.model.dbimodel.StudyFeature stfeat, EVAL eval) {
		if (!getMe().isInModel()) {
			return new LicenseRequirement[0];
		}
		try {			
			muteMultiphysics = true;
			List l = new ArrayList();
			if (isActive()) {
				
				LicenseType[][] licenses = ((ICommonFeatureOperation)getOperationInstance()).multiphysics(stfeat, getMe(), eval);
				for (LicenseType[] group : licenses) {
					if (group.length > 0) {
						l.add(new LicenseRequirement(group, getMe()));
					}
				}
				
				// process sub-feature operations
				for (CommonFeature f : getMe().feature()) {
					if (!f.isActive()) {
						continue;
					}
					
					LicenseType[][] subConditions = f.getOperation().multiphysics(stfeat, f, eval);
					for (LicenseType[] group : subConditions) {
						if (group.length > 0) {
							// Sub-feature requirements are attributed to this feature, not the
							// sub-feature, and empty groups are skipped.
							l.add(new LicenseRequirement(group, getMe()));
						}
					}
				}
				
			}
			return (LicenseRequirement[]) l.toArray(new LicenseRequirement[l.size()]);
		}
		catch (MultiphysicsException mpe) { 
			getModel().physics().getVarData().addException(mpe);
			return new LicenseRequirement[0];
		}
		finally {
			muteMultiphysics = false;
		}
	}
	
	public LicenseRequirement[] getRequiredLicenses(boolean includeInactive) {
		List l = new ArrayList();
		if (includeInactive || getMe().isActive()) {
			// The operation is asked with a null argument; empty groups produce no requirement.
			LicenseType[][] licenses = ((ICommonFeatureOperation)getOperationInstance()).getLicenseRequirements(null);
			for (LicenseType[] group : licenses) {
				if (group.length > 0) {
					l.add(new LicenseRequirement(group, getMe()));
				}
			}
		}
		return (LicenseRequirement[]) l.toArray(new LicenseRequirement[l.size()]);
	}

	public List<String> toElementSyntax() {
		List l = new ArrayList();
		// Flattens the lists of every contributor the operation returns, in order; an inactive
		// feature yields an empty list.
		if (getMe().isActive()) {
			List elements = getMe().getOperation().toElementSyntax();
			Iterator iter = elements.iterator();
			while (iter.hasNext()) {
				IElementSyntaxContributor c = (IElementSyntaxContributor)iter.next();
				List subl = c.toElementSyntax();
				l.addAll(subl);
			}
		}
		return l;
	}
	
	/**
	 * Applies post-processing to Java code.
	 */
	protected String postProcessJavaCode(String model, String extraArgs) {
		// Nested features use the base code. Otherwise a component line wins if one is built, else
		// model.create("tag", "type") is produced, with the parent model tag as a third argument
		// when set.
		if (getMe().getContainer().getContainer() instanceof CommonFeature) {
			return super.postProcessJavaCode(model, extraArgs);
		}
		
		// Components need extra logic
		String componentLine = buildComponentCreateLine(model, "common");
		if (componentLine != null) {
			return componentLine;
		}
		
		CommonFeature theFeature = getMe();
		String pmstr = "";
		if (theFeature.getParentModel() != null) {
			// Closes the type's quote and opens the third argument, giving create("tag", "type",
			// "parent").
			pmstr = "\", \"" + theFeature.getParentModel().tag();
		}
	
		String result = model+
				".create(\""+
				theFeature.tag()+
				"\", \""+
				theFeature.getType()+
				pmstr+
				"\");";
		// Shortens a model path ending in .feature() to a direct .create( call.
		result = result.replace(".feature().create(", ".create(");
		return result;
	}

	@Override
	public void postAssocUpdateThis(AssocUpdate assocUpdate) {
		// Association updates are handled entirely by the operation.
		getMe().getOperation().postAssocUpdateThis(assocUpdate);
	}
	
}

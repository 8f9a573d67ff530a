package com.zentaria.sme.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.features.sme.ContactFeature;
import com.zentaria.solid.util.ContactDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Iterator;
import java.util.Vector;

/**
 * Class for analyzing a physics node, which collects information (e.g. variable names) that is relevant
 * to the solver settings.
 */
public class PhysicsVariableCollector {
	
	//Does the physics contain a contact feature
	protected boolean hasContactFeature;
	
	//All variables collected from the contact features.
	protected Vector<String> allVariableNames = new Vector<String>();
	
	//Contact pressure and friction force variables.
	private Vector<String> scalingVariableNames = new Vector<String>();
	
	protected Vector<String> fieldVariableNames = new Vector<String>();
	protected boolean hasDisplacementField;
	
	//Displacement variable name for the physics primary field.
	private String displacementVariable;
	
	//Variable name for the total strain energy variable
	private String energyVariable;
	
	//Nodal pair variables
	private Vector<String> pairVariableNames = new Vector<String>();
	
	//Gap distance variables
	private Vector<String> gapVariableNames = new Vector<String>();
	
	//Flag indicating that the contact features use default parameters
	private boolean usesDefaultParams;
	
	//Flag for indicating whether a friction feature is found.
	private boolean hasFrictionFeature;
	
	private boolean hasLoadFeature;
	
	public PhysicsVariableCollector(Physics physics, ApplMode applMode){
		analyze(physics, applMode);
	}
	
	/**
	 * All flags are reset first and usesDefaultParams starts true, so it only turns false when
	 * some active contact feature or subfeature has a non-default parameter.
	 */
	private void analyze(Physics physics, ApplMode applMode){
		hasContactFeature = false;
		hasDisplacementField = false;
		hasLoadFeature = false;
		hasFrictionFeature = false;
		usesDefaultParams = true;
		
		String scope = physics.shortXmeshScopeDot();
		
		//Displacement variables
		String posName = ApplModeUtil.getQuantityName(applMode, PhysicalQuantityID.DISPLACEMENT, new String[0]);
		// The displacement name gets the physics scope prefix, while energy and friction names
		// below use the longer xmeshScopeDot prefix.
		displacementVariable = scope + posName;
		
		//Check for displacement field
		String displacementField = posName+VariableDB.ApiRes.c.name();
		// Every model field is compared, so a matching displacement field is added once per
		// matching field, not once per physics.
		Iterator<Field> fieldIter = physics.getModel().field().iterator();
		while(fieldIter.hasNext()){
			Field field = fieldIter.next();
			String fieldName = field.field();
			if(displacementField.equals(fieldName)){
				fieldVariableNames.add(scope + displacementField);
				hasDisplacementField = true;
			}
		}
		
		Iterator<PhysicsFeature> featIter = physics.feature().iterator();
		while(featIter.hasNext()){
			PhysicsFeature feat = featIter.next();
			
			//Skip features without any domains and features which are not active.
			if(feat.selection().isEmpty() || !feat.isActive())
				continue;
			
			// Only active features with a non-empty selection reach this check.
			if(feat.getApplfeatureID().equals(ContactDB.Res.b.name())){
				//Contact
				hasContactFeature = true;
				
				//PairArray
				Pair[] pairs = ((ContactFeature)feat.getApplfeature()).getPairs(feat);
				// Pair variable names are kept in both the full list and the pair list, so
				// getAllVariableNames always contains every pair variable.
				for(Pair pair: pairs){
					String gbVar = com.zentaria.solid.util.SolidUtil.getPairVariable(applMode, pair).getName();
					gbVar = FlStringUtil.removeWhitespaceOutsideStrings(gbVar);
					
					//Add to the array of all variables
					allVariableNames.add(gbVar);
					pairVariableNames.add(gbVar);
				}
				
				//Check for non-default parameters
				if(!feat.getParamValue(ContactDB.Res.j.name()).get().equals("1")){
					usesDefaultParams = false;
				}
				
				Iterator<PhysicsFeature> subfeaIter = feat.feature().iterator();
				while(subfeaIter.hasNext()){
					PhysicsFeature subfea = subfeaIter.next();
					
					//Ignore disabled features and features with no selection
					if(subfea.selection().isEmpty() || !subfea.getApplfeatureID().equals(ContactDB.Res.e.name()) ||
							!subfea.isActive())
						continue;
					
					// Gap, pressure and friction force variables are added once per pair for every
					// qualifying subfeature, so two such subfeatures produce duplicate names.
					for(Pair pair: pairs){
						//Gap distance variable
						String gapVar = com.zentaria.solid.util.SolidUtil.getGapVariable(applMode, pair).getName();
						gapVar = FlStringUtil.removeWhitespaceOutsideStrings(gapVar);
						allVariableNames.add(gapVar);
						gapVariableNames.add(gapVar);
						
						//Contact pressure variable
						String pVar = com.zentaria.solid.util.SolidUtil.getContactPressureVariable(null, applMode, pair).getName();
						pVar = FlStringUtil.removeWhitespaceOutsideStrings(pVar);
						allVariableNames.add(pVar);
						scalingVariableNames.add(pVar);
						
						//Contact force for friction variable
						pVar = com.zentaria.solid.util.SolidUtil.getFrictionForceVariable(null, applMode, pair).getName();
						pVar = FlStringUtil.removeWhitespaceOutsideStrings(pVar);
						allVariableNames.add(pVar);
						scalingVariableNames.add(pVar);							
					}
					
					if(com.zentaria.solid.util.SolidUtil.hasFriction(subfea)){
						hasFrictionFeature = true;
					}

					//Check for non-default parameters
					if(!subfea.getParamValue(ContactDB.Res.k.name()).get().equals("1")){
						usesDefaultParams = false;
					}
				}
			}
			else if(feat.getApplfeatureID().equals(SolidDB.Res.cp.name()) || feat.getApplfeatureID().equals(SolidDB.Res.dS.name()) ||
					feat.getApplfeatureID().equals(SolidDB.Res.dF.name()) || feat.getApplfeatureID().equals(SolidDB.Res.D.name())){

				// A load feature is recorded even when no energy variable is needed.
				hasLoadFeature = true;
				
				// The energy variable is set when the feature needs it or the model property
				// equals "1"; later features overwrite it with the same value.
				if(com.zentaria.solid.util.SolidUtil.needsEnergyVariable(feat)
						|| applMode.getModelApplProp(SolidDB.Res.d.name()).getString(SolidDB.Res.d.name()).equals("1")){
					energyVariable = physics.xmeshScopeDot() + SolidDB.Var.en.name();
				}
			}
			else if(feat.getApplfeatureID().equals(SolidDB.Res.bo.name()) || feat.getApplfeatureID().equals(SolidDB.Res.dD.name()) ||
					feat.getApplfeatureID().equals(SolidDB.Res.aU.name()) || feat.getApplfeatureID().equals(SolidDB.Res.dE.name())){
				
				// For these features the load flag is set only by an active subfeature of one of
				// the listed types.
				Iterator<PhysicsFeature> subfeaIter = feat.feature().iterator();
				while(subfeaIter.hasNext()){
					PhysicsFeature subfea = subfeaIter.next();
					if(subfea.selection().isEmpty() || !subfea.isActive())
						continue;
					
					if(subfea.getApplfeatureID().equals(SolidDB.Res.ai.name()) || subfea.getApplfeatureID().equals(SolidDB.Res.co.name()) ||
						subfea.getApplfeatureID().equals(SolidDB.Res.dg.name()) || subfea.getApplfeatureID().equals(SolidDB.Res.cQ.name()) ||
						subfea.getApplfeatureID().equals(SolidDB.Res.N.name())){
						hasLoadFeature = true;
					}
				}

				if(com.zentaria.solid.util.SolidUtil.needsEnergyVariable(feat) || com.zentaria.solid.util.SolidUtil.subfeaturesNeedEnergyVariable(feat) ||
						applMode.getModelApplProp(SolidDB.Res.d.name()).getString(SolidDB.Res.d.name()).equals("1")){
					energyVariable = physics.xmeshScopeDot() + SolidDB.Var.en.name();
				}
			}
		}
		
		// The friction variable is added once after the loop, whatever the number of friction
		// subfeatures.
		if(hasFrictionFeature){
			allVariableNames.add(physics.xmeshScopeDot()+ContactDB.Var.I.name());
			scalingVariableNames.add(physics.xmeshScopeDot()+ContactDB.Var.I.name());
		}
	}
	
	/**
	 * Returns true if a contact feature is found in the physics node.
	 */
	public boolean hasContact(){
		return hasContactFeature;
	}
	
	/**
	 * Returns all variables collected from the contact features in the physics node.
	 */
	public String[] getAllVariableNames(){
		
		//Create string array from the variable container
		return allVariableNames.toArray(new String[allVariableNames.size()]);
	}
	
	/**
	 * Return variables which need scaling for some features.
	 */
	public String[] getScalingVariableNames(){
		return scalingVariableNames.toArray(new String[scalingVariableNames.size()]);
	}
	
	/**
	 * Returns fields with the displacement field on the form physics.displacementField.
	 */
	public String[] getFieldVariableNames(){
		return fieldVariableNames.toArray(new String[fieldVariableNames.size()]);
	}
	
	/**
	 * Returns all nodal pair variables.
	 */
	public String[] getPairVariableNames(){
		return pairVariableNames.toArray(new String[pairVariableNames.size()]);
	}
	
	/**
	 * Returns all nodal gap variables.
	 */
	public String[] getGapVariableNames(){
		return gapVariableNames.toArray(new String[gapVariableNames.size()]);
	}
	
	public String getDisplacementVariable(){
		return displacementVariable;
	}
	
	/**
	 * Returns the variable name for the total strain energy variable.
	 */
	public String getEnergyVariable(){
		return energyVariable;
	}
	
	public boolean isUsingDefaultParams(){
		return usesDefaultParams;
	}

}

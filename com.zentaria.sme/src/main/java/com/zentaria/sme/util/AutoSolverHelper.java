package com.zentaria.sme.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.automodeling.VarGrpNLSettings;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.nativeutil.UnitExpressionConverter;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.nativeutil.properties.StringProperty;

import java.util.Vector;

public class AutoSolverHelper {
	
	/**
	 * Apply settings for the nonlinear solver (variable groups are solved segregated).
	 * Settings are put appended to an existing IAutoSolverSuggestion instance.
	 * @param suggestion The AutoSolverSuggestion instance which the created settings are
	 * appended to.
	 * @param varGroup1 List of variable names for the first variable group (i.e. primary variables)
	 * @param varGroup2 List of variables names used as previous solution components
	 * @param defaultParams Set to false if non-default parameters are used for the features.
	 * @return An AutoSolverSuggestion instance.
	 */
	public static AutoSolverSuggestion applyVarGroupSettings(AutoSolverSuggestion suggestion, String[] varGroup1,
			String[] varGroup2, boolean defaultParams){
		
		//Check if the suggested AutoSolverSuggestion should be added to the list of
		//existing AutoSolverSuggestions. If empty (null) one must first be created.
		if(suggestion==null)
			suggestion = new AutoSolverSuggestion();
		
		//Set variable groups
		if(varGroup1.length>0){
			// Lumping is turned on only when every contact setting uses its default value.
			VarGrpNLSettings vgroup1 = new VarGrpNLSettings(varGroup1);
			if(defaultParams){
				vgroup1.setLumped(true);
			}
			suggestion.setVarGrpSolverSettings(new VarGrpNLSettings[]{vgroup1});
			
			//Add settings
			if(varGroup2.length>0){
				//Add previous solver
				PropertySet settingsPrev = new PropertySet("prev", "Previous solution");
				settingsPrev.registerProp(new StringArrayProperty("prevcomp", "Previous components", varGroup2));
				suggestion.setPreviousSettings(settingsPrev);
				
				//Set linear order
				PropertySet settingsParam = new PropertySet("param", "Previous solution");
				settingsParam.registerProp(new StringProperty("porder", "Predictor", "linear"));
				suggestion.setParametricSettings(settingsParam);
			}
		}
		
		//Segregated step settings
		suggestion.setSegStepSettings(createSegStepSettings());
		
		//Nonlinear solver settings
		setNlinSettings(suggestion);
		
		return suggestion;
	}
	
	public static PropertySet createSegStepSettings(){
		PropertySet segstepProps = new PropertySet("segstep", "Segregated step");

		segstepProps.registerProp(new StringProperty("subdtech", " Method", "auto"));

		//Value of the Segregated/@dampingfactor field
		segstepProps.registerProp(new DoubleProperty("subminstep", " Minimum damping factor", 0.5));

		//Value of the Segregated/@userecovery field
		segstepProps.registerProp(new StringProperty("usesubminsteprecovery", "Use recovery damping factor", "on"));

		//Value of the Segregated/@terminator field
		segstepProps.registerProp(new StringProperty("subtermauto", " Termination", "itertol"));

		//Value of the Segregated/@maxiter field
		segstepProps.registerProp(new IntProperty("subiter", " No iterations", 7));

		//Value of the Segregated/@tolfact field
		segstepProps.registerProp(new DoubleProperty("subntolfact", "Tolerance", 1.0));
		
		return segstepProps;
	}
	
	public static void setNlinSettings(AutoSolverSuggestion suggestion){
		PropertySet nsetProps = new PropertySet("Nonlin Settings", "Nonlin Settings");

		//Value of the Nonlin segregated/@iter field
		nsetProps.registerProp(new IntProperty("maxsegiter", "Maximum iterations", 40));
		// Only the segregated nonlinear type receives these settings.
		suggestion.setNlinSsettings(IAutoSolverSuggestion.NlinType.segregated, nsetProps);
	}
	
	/**
	 * Add scaling values for the scaling vectors. The scaling vectors are contact 
	 * distance and the total strain energy variable
	 * @param applMode The current application mode.
	 * @param displacement_scaling_var The displacement scaling variable.
	 * @param energy_scaling_var The energy scaling variable.
	 * @param scaleMethods The scale method vector.
	 * @param scaleValues The scale value vector.
	 */
	public static void addScalingEntries(ApplMode applMode, String displacement_scaling_var,
			String energy_scaling_var, Vector<String> scaleMethods, Vector<String> scaleValues){
		
		applMode.getModelApplMode();
		
		//Get the scaling value and set the scaling for the displacement variable
		double scaling_value = com.zentaria.solid.util.SolidUtil.getLengthScale(applMode);
		
		// Scale methods and values are filled in pairs of variable name then setting, so both
		// vectors must stay aligned.
		if (scaling_value != 0){
			scaleMethods.add(displacement_scaling_var);
			scaleMethods.add("manual");
			scaleValues.add(displacement_scaling_var);
			// The value is written as an expression; for example, a length scale of 0.5 gives
			// "1e-2*0.5".
			scaleValues.add("1e-2*"+Double.toString(scaling_value)); // The magnitude is 1/100 the length scaling parameter
		}
		
		//Add energy scaling for total strain energy
		if(energy_scaling_var!=null){
			scaleMethods.add(energy_scaling_var);
			scaleMethods.add("manual");
			// 1e8[Pa] is converted into the model's unit system before use as the energy scale.
			String energy = UnitExpressionConverter.convert("1e8[Pa]", applMode.getModelApplMode().getConverter(), new boolean[]{true});
			scaleValues.add(energy_scaling_var);
			scaleValues.add(energy);
		}
	}
	
	public static void addScalingArrays(ApplMode applMode, String[] contactScaleVariables, String[] frictionScaleVariables,
			Vector<String> scaleMethods, Vector<String> scaleValues) {
		
		//Contact pressure and contact force for friction variables
		String contact_pressure = "1e8[Pa]";
		contact_pressure = UnitExpressionConverter.convert(contact_pressure, applMode.getModelApplMode().getConverter(), new boolean[]{true});
		
		// The first array gets the 1e8[Pa] pressure scale and the second array gets the 1e7[Pa]
		// scale, both in the same name-then-value layout.
		for(int i = 0; i< contactScaleVariables.length; i++){
			scaleMethods.add(contactScaleVariables[i]);
			scaleMethods.add("manual");
			scaleValues.add(contactScaleVariables[i]);
			scaleValues.add(contact_pressure);
		}
		
		String force = "1e7[Pa]";
		force = UnitExpressionConverter.convert(force, applMode.getModelApplMode().getConverter(), new boolean[]{true});
		
		for(int i = 0; i< frictionScaleVariables.length; i++){
			scaleMethods.add(frictionScaleVariables[i]);
			scaleMethods.add("manual");
			scaleValues.add(frictionScaleVariables[i]);
			scaleValues.add(force);
		}
		
	}
	

	/**
	 * Creates the scaling variables section in the auto suggested solver settings.
	 */
	public static AutoSolverSuggestion createVariableSettings(AutoSolverSuggestion suggestion,
			Vector<String> scaleMethods, Vector<String> scaleValues){
		
		//Check if the suggested AutoSolverSuggestion should be added to the list of
		//existing AutoSolverSuggestions. If empty (null) one must first be created.
		if(suggestion==null)
			suggestion = new AutoSolverSuggestion();
		
		PropertySet varSettings = new PropertySet("Variable Settings", "Var settings");
		
		// A null vector leaves that property out, while an empty one registers an empty array.
		if (scaleMethods != null){
			varSettings.registerProp(new StringArrayProperty("scalemethod", "Scaling Method", scaleMethods.toArray(new String[scaleMethods.size()])));
		}
		if (scaleValues != null){
			varSettings.registerProp(new StringArrayProperty("scaleval", "Scaling Value", scaleValues.toArray(new String[scaleValues.size()])));
		}

		suggestion.setVariableSettings(varSettings);
		
		return suggestion;
	}

	
	/**
	 * Callback method for suggesting solver settings for the Contact interfaces.
	 *
	 * @param applModeNode Physics interface node.
	 * @param studyAndStudyStepNodeTags Tag for the study and study step node.
	 * @return An array with one AutoSolverSuggestion instance, or null if the tag does not have two parts.
	 */
	public static AutoSolverSuggestion[] suggestSolverSettings(ApplMode applModeNode, String studyAndStudyStepNodeTags){
		Physics physics = applModeNode.getModelApplMode();

		// The tag must have the form "study/step"; any other number of parts returns null.
		String[] studyParts = studyAndStudyStepNodeTags.split("/");
		if(studyParts.length!=2)
			return null;

		String analysisID = physics.getModel().study(studyParts[0]).feature(studyParts[1]).getOperationID();
		
		AutoSolverSuggestion suggestedSettings = new AutoSolverSuggestion();
		PhysicsVariableCollector p = new PhysicsVariableCollector(physics, applModeNode);
		
		//Get scaling variables and scaling values
		Vector<String> scaleMethods = new Vector<String>();
		Vector<String> scaleValues = new Vector<String>();
		
		// Displacement and energy scaling is added only for contact or transient-type studies.
		if(needsAutoSuggestion(p,analysisID)){
			addScalingEntries(applModeNode, p.getDisplacementVariable(), p.getEnergyVariable(),
					scaleMethods, scaleValues);
		}
		
		//Apply settings for contact variable groups
		if(p.hasContact()){
			suggestedSettings = applyVarGroupSettings(suggestedSettings,
						p.getAllVariableNames(), p.getScalingVariableNames(), p.isUsingDefaultParams());
			
			// Pair variables get the pressure scale and gap variables get the friction scale,
			// following addScalingArrays' parameter order.
			addScalingArrays(applModeNode, p.getPairVariableNames(), p.getGapVariableNames(), scaleMethods, scaleValues);
		}
		
		//Additional settings which are independent of other settings
		//- Set time stepping settings
		applyTimeSettings(suggestedSettings, analysisID);
		
		//Add the scaling variable settings
		AutoSolverSuggestion susSettings = createVariableSettings(suggestedSettings, scaleMethods, scaleValues);
		
        return(new AutoSolverSuggestion[]{susSettings});
	}
	
	public static boolean needsAutoSuggestion(PhysicsVariableCollector collector, String analysisID){
		if(collector.hasContact()) {
			return true;
		} else if (analysisID.equals(ComAnalysisID.Transient.id()) || analysisID.equals(SpecialAnalysisID.Transientmodal.id())) {
			return true;
		}
		return false;
	}
	
	public static void applyTimeSettings(AutoSolverSuggestion suggestedSettings, String analysisID){
		// Only plain transient studies get generalized-alpha time stepping; transient modal
		// studies do not.
		if (analysisID.equals(ComAnalysisID.Transient.id())){
			PropertySet timeSettings = new PropertySet("settings", "Settings");
			timeSettings.registerProp(new StringProperty("timemethod", "Time stepping method", "genalpha"));
			suggestedSettings.setTimeSettings(timeSettings);
		}
	}
	
}

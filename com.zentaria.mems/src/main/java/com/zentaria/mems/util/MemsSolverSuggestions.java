/*
 * Builds three automatic solver suggestions for a study step and returns them in the order
 * segregated, iterative, direct. studyName must have exactly two slash-separated parts, the study
 * tag and the feature tag; otherwise null is returned. A PotentialVariableCollector supplies the
 * variable groups and a contact flag. When contact is present, that flag adds variable-group
 * settings, a second segregated group and pair and gap scaling. A shared loop then gives every
 * suggestion variable scaling, time, eigenvalue and physics settings.
 */
package com.zentaria.mems.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.SolverSuggestions;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.automodeling.VarGrpNLSettings;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.sme.util.AutoSolverHelper;

import java.util.Vector;

public class MemsSolverSuggestions {

	public static AutoSolverSuggestion[] createSuggestions(ApplMode applMode, String studyName) {
		Physics phys = applMode.getModelApplMode();
		String[] names = studyName.split("/");
		// For example, "std1/stat" splits into two parts and proceeds, while "std1" or "a/b/c"
		// returns null before any model lookup.
		if (names.length != 2) {
			return null;
		}
		
		// The operation ID of the study step later selects the scaling, time and eigenvalue
		// settings.
		String opID = phys.getModel().study(names[0]).feature(names[1]).getOperationID();
		PotentialVariableCollector pvc = new PotentialVariableCollector(phys, applMode);
			
		AutoSolverSuggestion stat1 = new AutoSolverSuggestion();
		AutoSolverSuggestion stat2 = new AutoSolverSuggestion();
		AutoSolverSuggestion stat3 = new AutoSolverSuggestion();
		
		// stat1 is the direct suggestion, with PARDISO as its main linear solver.
		setDirectLinSettings(stat1, phys, studyName, applMode);
		
		if (pvc.hasContact()) { 			
			// applyVarGroupSettings returns the suggestion to use, so the reassignment must stay.
			stat1 = AutoSolverHelper.applyVarGroupSettings(stat1, pvc.getAllVariableNames(), pvc.getScalingVariableNames(), pvc.isUsingDefaultParams());
		}
		
		// stat2 is the iterative suggestion: FGMRES as main solver with geometric multigrid
		// preconditioning, smoothed over the field variables.
		setIterativeLinSettings(stat2, phys, studyName, applMode);
		setMultigridLinSettings(stat2, phys, studyName, applMode, pvc.getFieldVariableNames());
		
		if (pvc.hasContact()) {
			stat2 = AutoSolverHelper.applyVarGroupSettings(stat2, pvc.getAllVariableNames(), pvc.getScalingVariableNames(), pvc.isUsingDefaultParams());
		}
		
		// stat3 starts from the direct main solver and gains its segregated steps below.
		setDirectLinSettings(stat3, phys, studyName, applMode);
		
		VarGrpNLSettings varSettings[] = null;
		// With contact there are two variable groups, the potential variables and all variables;
		// without contact there is only the potential group.
		if (pvc.hasContact()) { 
			varSettings = new VarGrpNLSettings[2];
		} else {
			varSettings = new VarGrpNLSettings[1];
		}		
		
		// The first group solves the potential variables in a segregated step set up for electric
		// potential, with initial damping 0.75.
		varSettings[0] = new VarGrpNLSettings(pvc.getVariableNames()); 		
		varSettings[0].setSegStepSettings(createSegregatedStep(PhysicalQuantityID.ELECTRICPOTENTIAL));
				
		if (pvc.hasContact()) {
			// The second group covers all collected variables and is lumped only when default
			// parameters are in use.
			varSettings[1] = new VarGrpNLSettings(pvc.getAllVariableNames());					
			if (pvc.isUsingDefaultParams()) {
				varSettings[1].setLumped(true);
			}			
		}
		
		stat3.setVarGrpSolverSettings(varSettings);
		// The segregated step of the suggestion itself uses the displacement settings, with
		// initial damping 1.0.
		stat3.setSegStepSettings(createSegregatedStep(PhysicalQuantityID.DISPLACEMENT)); 							
		AutoSolverHelper.setNlinSettings(stat3); 

		// compFields and mainFields are filled by the helpers below, then passed to
		// createVariableSettings for all three suggestions.
		Vector compFields = new Vector<>();
		Vector mainFields = new Vector<>();
		// Displacement and energy scaling is added only when the helper reports the operation
		// needs it; contact adds pair and gap scaling independently of that.
		if (AutoSolverHelper.needsAutoSuggestion(pvc, opID)) {
			AutoSolverHelper.addScalingEntries(applMode, pvc.getDisplacementVariable(), pvc.getEnergyVariable(), compFields, mainFields);																
		}

		if (pvc.hasContact()) {
			AutoSolverHelper.addScalingArrays(applMode, pvc.getPairVariableNames(), pvc.getGapVariableNames(), compFields, mainFields);								
		}

		// segregated first, then iterative, then direct
		AutoSolverSuggestion[] suggestions = new AutoSolverSuggestion[] {stat3, stat2, stat1};

		for (int i = 0; i < suggestions.length; i++) {				
			// The reassignment keeps the object that createVariableSettings returns, so the time,
			// eigenvalue and physics settings that follow are applied to that object.
			suggestions[i] = AutoSolverHelper.createVariableSettings(suggestions[i], compFields, mainFields);
			AutoSolverHelper.applyTimeSettings(suggestions[i], opID);
			setEigenSettings(suggestions[i], opID);
			SolverSuggestions.applyPhysicsSettings(phys, suggestions[i]);				
		}			
		return suggestions;
	}

	/**
	 * Sets only the main linear solver entry; phys, studyName and applMode are not read here.
	 */
	public static void setDirectLinSettings(AutoSolverSuggestion stat, Physics phys, String studyName, ApplMode applMode) {
		PropertySet linSettings = new PropertySet("Lin Settings", "Lin Settings");
		linSettings.registerProp(new StringProperty("linsolver", "Linear Solver", "pardiso"));
		stat.setLinSettings(IAutoSolverSuggestion.LinType.main, new IAutoSolverSuggestion.LinSetting("Direct", linSettings));
	}

	public static void setIterativeLinSettings(AutoSolverSuggestion stat, Physics phys, String studyName, ApplMode applMode) {
		PropertySet linSettings = new PropertySet("Lin Settings", "Lin Settings");
		linSettings.registerProp(new StringProperty("linsolver", "Linear Solver", "fgmres"));
		stat.setLinSettings(IAutoSolverSuggestion.LinType.main, new IAutoSolverSuggestion.LinSetting("Iterative", linSettings));
	}

	/**
	 * vankaScoped names the variables for Vanka smoothing, and the coarse level always uses the
	 * direct PARDISO solver.
	 */
	public static void setMultigridLinSettings(AutoSolverSuggestion stat, Physics phys, String studyName, ApplMode applMode, String[] vankaScoped) {
		PropertySet linSettings = new PropertySet("Lin Settings", "Lin Settings");
		linSettings.registerProp(new StringProperty("prefun", "Solver", "gmg"));
		stat.setLinSettings(IAutoSolverSuggestion.LinType.prefun, new IAutoSolverSuggestion.LinSetting("Multigrid", linSettings));

		IAutoSolverSuggestion.LinSetting multigridSettings = 
			new IAutoSolverSuggestion.LinSetting("Multigrid", new PropertySet("settings", "Settings"));
		stat.setLinSettings(IAutoSolverSuggestion.LinType.prefun, multigridSettings);

		// vankaScoped must be non-null because its length is read directly; an empty array skips
		// the Vanka smoother entries.
		if (vankaScoped.length > 0) {
			PropertySet vankaSettings = new PropertySet("settings", "Settings");
			vankaSettings.registerProp(new StringArrayProperty("vankavars", "Vanka vars", vankaScoped));

			IAutoSolverSuggestion.LinSetting vankaSetting = new IAutoSolverSuggestion.LinSetting("Vanka", vankaSettings);
			// Presmoothing and postsmoothing receive the same LinSetting object.
			stat.setLinSettings(IAutoSolverSuggestion.LinType.presmooth, vankaSetting);
			stat.setLinSettings(IAutoSolverSuggestion.LinType.postsmooth, vankaSetting);
		}

		PropertySet coarseSettings = new PropertySet("Lin Settings", "Lin Settings");
		coarseSettings.registerProp(new StringProperty("linsolver", "Linear Solver", "pardiso"));
		stat.setLinSettings(IAutoSolverSuggestion.LinType.coarse, new IAutoSolverSuggestion.LinSetting("Direct", coarseSettings));
	}

	/**
	 * Only Eigenfrequency steps get eigenvalue settings, with linearization point 100.0; any other
	 * operation ID leaves the suggestion unchanged.
	 */
	public static void setEigenSettings(AutoSolverSuggestion stat, String opID) {
		if (opID.equals(ComAnalysisID.Eigenfrequency.id())) {
			PropertySet eigenSettings = new PropertySet("settings", "Settings");
			eigenSettings.registerProp(new DoubleProperty("eigref", "Eigenvalue linearization point", 100.0));
			stat.setEigSettings(eigenSettings);				
		}
	}

	/**
	 * The initial damping factor is 0.75 for electric potential and 1.0 for displacement, and it
	 * is omitted for any other quantity. Method auto, itertol termination, one iteration and
	 * tolerance factor 1.0 are set in every case.
	 */
	public static PropertySet createSegregatedStep(IPhysicalQuantity pq) {
		PropertySet segstep = new PropertySet("segstep", "Segregated step");
		segstep.registerProp(new StringProperty("subdtech", " Method", "auto"));
		if (pq.hasSameID(PhysicalQuantityID.ELECTRICPOTENTIAL)) { 
			segstep.registerProp(new DoubleProperty("subinitstep", "Initial damping factor", 0.75));
		} else if (pq.hasSameID(PhysicalQuantityID.DISPLACEMENT)) {
			segstep.registerProp(new DoubleProperty("subinitstep", "Initial damping factor", 1.0));
		}
		segstep.registerProp(new StringProperty("subtermauto", " Termination", "itertol"));
		segstep.registerProp(new IntProperty("subiter", " No iterations", 1));
		segstep.registerProp(new DoubleProperty("subntolfact", "Tolerance", 1.0));
		return segstep;
	}

}

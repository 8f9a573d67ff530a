/*
 * Lists the physics-mode IDs the chem provider registers, each carrying a descriptive string.
 * getID returns the constant's name while getDescr returns that string; for example,
 * DilutedSpecies has ID DilutedSpecies and description Transport_of_Diluted_Species. The remaining
 * ApplModeID methods return null or false for every constant.
 */
package com.zentaria.chem.util;

import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.util.license.LicenseType;

public enum ChemApplModeID implements ApplModeID {
  
	/**
	 * Descriptions use underscores in place of spaces and keep commas and hyphens; the mode
	 * creator's switch has a case for each constant, so an added constant needs a case there too.
	 */
	Brinkman("Brinkman_Equations"),   LaminarBubblyFlow("Laminar_Bubbly_Flow"),   TurbulentBubblyFlow("Turbulent_Bubbly_Flow"),   ConcentratedSpecies("Transport_of_concentrated_species"),   CreepingFlow("Creeping_flow"),   DilutedSpecies("Transport_of_Diluted_Species"),   LevelSet("Level_Set"),   PhaseField("Phase_field"),   LaminarMixtureModel("Mixture_Model,_Laminar_Flow"),   TurbulentMixtureModel("Mixture_Model,_Turbulent_Flow"),   LaminarFlow("Laminar_flow"),   NernstPlanck("Nernst-Planck_Equations"),   PorousMedia("Species_Transport_in_Porous_Media"),   FreePorous("Free_and_Porous_Media_Flow"),   LaminarTwoPhaseFlowLevelSet("Laminar_Two-Phase_Flow,_Level_Set"),   LaminarTwoPhaseFlowPhaseField("Laminar_Two-Phase_Flow,_Phase_Field"),   WallDistance("Wall_distance"),   TurbulentFlowkeps("Turbulent_flow,_k-epsilon"),   TurbulentFlowlowRekeps("Turbulent_flow,_low_Re_k-epsilon"),   TurbulentFlowSpalartAllmaras("Turbulent_flow,_Spalart-Allmaras"),   TurbulentFlowkomega("Turbulent_flow,_k-omega"),   TurbulentTwoPhaseFlowLevelSet("Turbulent_Two-Phase_Flow,_Level_Set"),   TurbulentTwoPhaseFlowPhaseField("Turbulent_Two-Phase_Flow,_Phase_Field"),   RotatingMachineryLaminar("Rotating_Machinery,_Laminar_Flow"),   RotatingMachinerykeps("Rotating_Machinery,_Turbulent_Flow,_k-epsilon"),   SurfaceReactions("Surface_reactions"),   LaminarEulerEulerModel("Euler-Euler_Model,_Laminar_Flow");;

public String getDescr() {
	return this.descr;
}

	/**
	 * Assigned once per constant by the constructor and read only through getDescr.
	 */
	private String descr;

	private ChemApplModeID(String descr) {{
		this.descr = descr;
	}}

	public String[] getContainingPhysicsIDs() {
		return null;
	}

	public String getDefaultIdentifier() {
		return null;
	}

	public LicenseType[][] getLicenseRequirements(SDimType type) {
		return null;
	}

	public String getID() {
		// The enum name is the ID, so renaming a constant changes its ID.
		return this.name();
	}

	public String getCustomizedGuiID() {
		return null;
	}

	public String getIcon() {
		return null;
	}

	public boolean madeByPhysicsInterfaceBuilder() {
		return false;
	}

	public SDimType[] getSupportedSDim() {
		return null;
	}
}

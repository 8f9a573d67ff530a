package com.zentaria.ssf.shared;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.license.LicenseType;

/** 
*	This generic class handles the hydraulic conductivity property.
**/

public class HydraulicConductivityFeature implements VariableDefiner, ResourceRegistrar {
	
	/** 
	*	Add the hydraulic conductivity (cm) variable.
	*
	*	@param model		The model to which the equations are added.
	*	@param env			The environmental data class.
	*	@param feature		The feature whose equations are being added.
	**/
	
	public void defineVariables(final Appl2Model model, final ApplMode env, 
		final PhysicsFeature feature) {
		
		// Var.cm comes from the material or from the edit field, depending on the input option.
		model.defineVariable(Var.cm.name(), feature, model.getMaterialContext());
		
	}		
	
	/** 
	*	Define the dependencies on the list box that selects input.
	*
	*	@param setup	The setup class instance.
	*	@param env		The environmental data class instance.
	**/
	
	public void defineDependencies(final FeatureSetup setup, final ApplMode env){

		// The direct edit field is active only under option V.
		setup.addDependency(Var.cm.name(), Res.cK.name(),
			new String[]{Res.V.name()}, false);
		
		// If the values are set by material properties, the _mat
		// value is linked to the edit field
		
		if (setup.isDefined(Var.co.matName())) { 
		
			// Only the first defined material parameter, co or cp, is linked to option eT.
			setup.addDependency(Var.co.matName(), Res.cK.name(), 
			    new String[]{Res.eT.name()}, false);
		
		} else {
			
			if (setup.isDefined(Var.cp.matName())) {
				
				setup.addDependency(Var.cp.matName(), Res.cK.name(), 
			    new String[]{Res.eT.name()}, false);
			 	
			}
		}

		// Always linked to eT; the final true flag differs from the other dependencies.
		setup.addDependency(Var.dB.name() + "_mat", Res.cK.name(), 
			    new String[]{Res.eT.name()}, true);		  
		
	}
	

	/** 
	*	Set the default values for this feature.
	*/
	
	public void setDefaults(final FeatureSetup setup, final ApplMode env) {

		// New features start with input taken from the material.
		setup.setDefault(Res.cK.name(), Res.eT.name());
		
		// Default hydraulic conductivity

		setup.setDefault(Var.cm.name(), "2.94e-4[m/s]");
		
	}
	
	/**
	 * This feature defines no groups.
	 */
	public void defineLayout(FeatureSetup setup, final ApplMode env) {
		
	}
	
	/** 
	*	Define the hydraulic conductivity scalar, which handles all
	*	the effects in one.
	*/
	
	public void defineProperties(FeatureSetup setup, final ApplMode env) {
	
		// Registers the input list and the hydraulic conductivity quantity together.
		setup.addParam(Res.cK.name(), new ScalarSpec(Res.cK.descr()));						
		setup.addQuantity(PhysicalQuantityID.HYDRAULICCONDUCTIVITY);
		
	}	
	
	/** 
	*	Add the options and descriptions for the input selection
	*
	*	@param setup	The setup class instance.
	*	@param env		The environmental data class instance.
	**/
	
	public void defineAllowedValues(final FeatureSetup setup, final ApplMode env) {

		// Row 0 holds the option names and row 1 their descriptions.
		final String[][] opt = 
			new String[][] {
				{Res.eT.name(), Res.V.name()},
				{Res.eT.descr(), Res.V.descr()}
			};
		
		// V must be in this list for the license call below to apply to it.
		setup.setAllowedValues(Res.cK.name(), opt);
	
		// The V option requires a license.
		
		setup.setOptionLicense(Res.cK.name(), Res.V.name(),
			new LicenseType[]{LicenseType.SUBSURFACE_FLOW});

	}
		

}

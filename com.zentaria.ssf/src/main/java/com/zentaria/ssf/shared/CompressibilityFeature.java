package com.zentaria.ssf.shared;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.PropertyDefinitionProvider;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.util.MaterialUtil;
import com.zentaria.applapi.util.PropertyDefinition;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;

/** 
*	This generic class handles compressibility features shared by all
*	appmodes in Subsurface Flow.
**/

public class CompressibilityFeature implements PropertyDefinitionProvider, VariableDefiner, ResourceRegistrar {
	
	/**
	 * Weight between the material value and the direct value, read on the feature selection.
	 */
	private Var variable;
	
	/** 
	*	Constructor for this class, taking one argument as input.
	*	@param v	The variable used to weight the compressibility contributions.
	**/
	
	public CompressibilityFeature(final Var v) {
		
		// Each instance weights by the variable it is given, so the same class serves several
		// application modes.
		variable = v;
		
	}

	/** 
	*	Add the compressibility equation but check if the input is a material
	*	property or direct input.
	*
	*	@param model		The model to which the equations are added.
	*	@param env			The environmental data class.
	*	@param feature		The feature whose equations are being added.
	**/
	
	public void defineVariables(final Appl2Model model, final ApplMode env, 
		final PhysicsFeature feature) {
		
		// The variable given to the constructor
		
		final Expression compressibility = model.variable(variable, feature.selection());
		
		// Check if the input is taken from the material
		
		if (feature.hasParam(Res.gW.name()) && 
		    feature.getString(Res.gW.name()).equals(Res.da.name())) {
		
			
			// Compressibility q taken from the material assigned to the feature.
			final Expression fluidCompr = 
				model.defineVariable(MaterialUtil.materialParam(feature, Var.q),
					      feature, model.getMaterialContext()); 
		
			// Get any compressibility specified by the user.
		
			final Expression fc = new Expression(feature.getString(Var.r.name()));
		
			// Defined as Var.r so that it matches the edit field registered in defineProperties.
			final Expression specCompr = 
				model.defineVariable(Var.r, fc, feature.selection(), new Appl2Model.VarAssign[0]);
		
			// Linear blend w*q + (1-w)*r; for example w = 0.25, q = 4e-10 and r = 1e-4 give 1e-10
			// + 7.5e-5.
			final Expression newCompressibility =
				compressibility.times(fluidCompr).plus(
					specCompr.times(compressibility.minus("1").negate()));
		
			// Total compressibility, used by the other features whatever the input option.
			model.defineVariable(Var.fL, newCompressibility, feature.selection(), new Appl2Model.VarAssign[0]);
					
		}	else {
		
			// Take the value from the feature.
		
			model.defineVariable(Var.fL.name(), feature, model.getMaterialContext());
			
		}
			
	}	
	
	/** 
	*	Set the default values when the feature is added.
	*
	*	@param setup	The setup class instance.
	*	@param env		The environmental data class instance.
	**/
	
	public void setDefaults(FeatureSetup setup, ApplMode env) {

		// New features start with material input.
		setup.setDefault(Res.gW.name(), Res.da.name());
		
		// Direct value used with weight 1 - w in the blend.
		setup.setDefault(Var.r.name(), "1e-4[1/Pa]");
		
	}
	
	/** 
	* 	Define the parameters that belong to the material
	* 	input option.
	*
	*	@param setup	The setup class instance.
	*	@param env		The environmental data class instance.
	**/
	
	public void defineLayout(FeatureSetup setup, ApplMode env){

		// Both the material value and the direct value belong to the material option group.
		setup.addSection(Res.da.name(), new String[]{
			Var.q.matName(),
			Var.r.name()
		});						
		
	}
	
	/** 
	*	Define the compressibility scalar, which handles all
	*	the effects in one.
	*
	*	@param setup	The setup class instance.
	*	@param env		The environmental data class instance.
	**/
	
	public void defineProperties(FeatureSetup setup, ApplMode env) {

		// Scalar for the total value of compressibility
		
		setup.addVariable(Var.fL);
		// Var.r must be registered so that defineVariables can read it with getString.
		setup.addVariable(Var.r);
		
		// Switch between material input and direct input
		
		setup.addParam(Res.gW.name(), new ScalarSpec(
			Res.gW.descr(), Var.fL.symbol()));						
		
	}
	
	/** 
	*	Add descriptions for the expressions
	*
	*	@param setup	The setup class instance.
	*	@param env		The environmental data class instance.
	**/
	
	public void defineAllowedValues(FeatureSetup setup, final ApplMode env) {
		
		// Row 0 holds the option names and row 1 their descriptions.
		final String[][] opt = 
			new String[][] {
				{Res.da.name(), Res.hK.name()},
				{Res.da.descr(), Res.hK.descr()}
			};
		
		setup.setAllowedValues(Res.gW.name(), opt);
		
	}
	
	/** 
	*	Add couplings to the input selection. 
	*
	*	@param setup	The setup class instance.
	*	@param env		The environmental data class instance
	**/
	
	public void defineDependencies(FeatureSetup setup, final ApplMode env) {

		// The group is shown only while option da is selected.
		setup.addDependency(Res.da.name(), Res.gW.name(),
				new String[]{Res.da.name()}, false);

		// The direct total value is editable only under option hK.
		setup.addDependency(Var.fL.name(), Res.gW.name(),
			new String[]{Res.hK.name()}, false);

	}
	
	/** 
	*	Define the physical properties defined in this feature.
	**/
	
	public PropertyDefinition[] getPropertyDefinitions() {
		
		// Default material value of q when the material does not give one.
		final PropertyDefinition compressibility =	
			new PropertyDefinition(Var.q, new String[][]{
				{"4e-10[1/Pa]"}
			}, new ResourceDataBase[0]);
										
		// Places the property in the same group as the other properties of this feature set.
		compressibility.setGroup(Res.bv);
		
		// The array holds a single definition.
		return new PropertyDefinition[]{compressibility};

	}	


}

package com.zentaria.ssf.physics;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationInterface;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.PhysicsPropertyUI;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.variables.DependentVariable;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB.ApiRes;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.transport.util.MassTransportDB;
import com.zentaria.transport.util.SsfDB;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

/** 
*	This class is an applapi UI class used by the
*	Subsurface Flow application mode.
**/

public class PressureInterface extends PhysicsPropertyUI implements VariableDefiner, ResourceRegistrar {

	/**
	 * Set by getPropInterfaces and read by defineVariables, so getPropInterfaces must run first
	 * or defineVariables throws a NullPointerException.
	 */
	private PhysicsProp physicsProp;

	/** 
	*	Creates the property with the name and description of its
	*	selection list.
	*
	*	@param env	The environmental data class.
	*	@throws com.zentaria.util.exceptions.FlException
	*/

	public PressureInterface(ApplMode env) throws FlException {
		// The selection list is named by the same Res.bJ key that defineProperties,
		// defineAllowedValues and defineDependencies use.
		super(Res.bJ.name(), Res.bJ.descr(), env);
	}

	
	/**
	 * This property adds no child equations.
	 */
	public EquationInterface[] getPhysicsChildren(PhysicsProp prop, ApplMode env) {
		return new EquationInterface[]{};
	}

	/**
	*	Stores the property and returns this instance as the only
	*	property interface.
	*
	*	@param prop	The physics property.
	*	@param env	The environmental data class.
	**/

	public ResourceRegistrar[] getPropInterfaces(PhysicsProp prop, ApplMode env) {
		// Keeps the property so defineVariables can read the option chosen in the list.
		this.physicsProp = prop;
		return new ResourceRegistrar[]{this};
	}

	
	/**
	 * The class is its own single feature.
	 */
	protected VariableDefiner[] getFeatureList() {
		return new VariableDefiner[]{this};
	}
	
	
	/** 
	*	Add the pressure variables.
	*
	*	@param model	The model to which the equations are added.
	*	@param env		The environmental data class.
	*	@param feature	The feature whose equations are being added, or null.
	**/

	public void defineVariables(Appl2Model model, ApplMode env, PhysicsFeature feature) {
		
		// With no feature, the variables cover the whole selection of the application mode.
		final LocalSelection sel = 
			feature == null ? env.getModelApplMode().selection() : feature.selection();

		// Zero unless the user-defined expression is selected

		Expression rhs = model.defineVariable(Var.ab, new Expression("0"), sel, new Appl2Model.VarAssign[0]);
		
		// Var.ab is defined a second time over the same selection, and the second definition is
		// the one kept in rhs; any other option leaves it at zero.
		if (physicsProp.getString(Res.bJ.name()).equals(ApiRes.t.name())) {
			
			rhs = model.defineVariable(Var.ab, new Expression(physicsProp.getString(Var.ab.name())), sel,
					new Appl2Model.VarAssign[0]);
			
		}
		
		//
		// Pressure equation
		//
		
		final Expression ssf = model.variable(SsfDB.Var.a, sel);
		// Both the state variable and the flux divide by ssf times this factor, so either being
		// zero on the selection makes them undefined.
		final Expression fluidFactor = model.variable(Var.fu, sel);
		final DependentVariable p = model.getDependentVariable(PhysicalQuantityID.PRESSURE);	
		
		// Pressure scaled to a head plus the offset; for example p = 1e4, ssf*fluidFactor = 1e4
		// and rhs = 2 give 3.
		final Expression stateData = p.divide(ssf.times(fluidFactor)).plus(rhs);	
		model.defineVariable(Var.bS, stateData, sel, new Appl2Model.VarAssign[0]);

		// Same scaling as above but without rhs, so the gradient defined below does not include
		// the offset.
		final Expression flux = p.divide(ssf.times(fluidFactor));
		
		final Expression fluxVariable = model.defineVariable(Var.bX, flux, sel, new Appl2Model.VarAssign[0]);
		
		// The gradient is taken in the material frame, with the spatial dimension of the
		// environment.
		model.defineVariable(MassTransportDB.Var.ac, fluxVariable.gradient(env.getSDim(FrameType.material)), sel,
				new Appl2Model.VarAssign[]{Appl2Model.VarAssign.b});		
		
	}
	

	
	public void defineDependencies(FeatureSetup setup, final ApplMode env) {

		// The expression field is active only while option t is selected.
		setup.addDependency(Var.ab.name(), Res.bJ.name(), 
				new String[]{ApiRes.t.name()}, false);
	}
	
	public void setDefaults(FeatureSetup setup, final ApplMode env) 
		throws FlException {

		// Indices of the in-plane coordinates; the last one is used, so the list must not be
		// empty.
		final int[] pCoords = env.getSDimType().getInPlaneInd();
		final String coord = 
			env.getSDim(FrameType.spatial).getCoordNames()[pCoords[pCoords.length-1]];

		// The expression defaults to the last in-plane coordinate
		
		setup.setDefault(Res.bJ.name(), ApiRes.u.name()); 
		// The default is a coordinate name, so the offset varies with position until the user
		// changes it.
		setup.setDefault(Var.ab.name(), coord);
		
	}
	
	public void defineLayout(FeatureSetup setup, final ApplMode env) 
	throws FlException {
	}
	
	
	public void defineProperties(FeatureSetup setup, final ApplMode env) 
		throws FlException {
		
		// The scalar and the expression variable it controls are registered together.
		setup.addParam(Res.bJ.name(), new ScalarSpec(Res.bJ.descr()));						
		setup.addVariable(Var.ab);
		
	}	


	public void defineAllowedValues(FeatureSetup setup, final ApplMode env) 
		throws FlException {

		// Row 0 holds the option names and row 1 their descriptions, in the same order.
		final String[][] optNames = 
			new String[][]{
			{ApiRes.t.name(), ApiRes.u.name()},
			{ApiRes.t.descr(), ApiRes.u.descr()}
		};
		
		setup.setAllowedValues(
			Res.bJ.name(), optNames
		);

		// Option t requires a license of type u.
		setup.setOptionLicense(Res.bJ.name(), ApiRes.t.name(),
			new LicenseType[]{LicenseType.SUBSURFACE_FLOW});		


	}	

	

}

package com.zentaria.ssf.shared;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.PropertyDefinitionProvider;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.PropertyDefinition;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;

/** 
*	This generic class defines the model selection of this feature,
*	its parameters and the variables derived from them.
**/

public class SorptionFeature implements PropertyDefinitionProvider, VariableDefiner, ResourceRegistrar {

	/** 
	*	Define the variables of the selected model.
	*
	*	@param model		The model to which the equations are added.
	*	@param env			The environmental data class.
	*	@param feature		The feature whose equations are being added.
	**/
	
	public void defineVariables(final Appl2Model model, final ApplMode env, 
			final PhysicsFeature feature) {
	
		// User defined
		
		final Expression _b = new Expression(feature.getString(
			Var.c.name()));
		
		// b is a scale factor applied to ns in both built-in models.
		final Expression b = model.defineVariable(Var.c, _b, feature.selection(), new Appl2Model.VarAssign[0]);
			
		final Expression _f = new Expression(feature.getString(
			Var.cH.name()));
		
		// f is the exponent used in the Var.cz expressions.
		final Expression f = model.defineVariable(Var.cH, _f, feature.selection(), new Appl2Model.VarAssign[0]);
		
		final Expression _a = new Expression(feature.getString(
			Var.dX.name()));
		
		// a must be nonzero, since I = 1 - 1/a; for example a = 2 gives I = 0.5.
		final Expression a = model.defineVariable(Var.dX, _a, feature.selection(), new Appl2Model.VarAssign[0]);
		
		final Expression _cq = new Expression(feature.getString(
			Var.hc.name()));
		
		// Lower limit; Var.ha blends from cq to cqz as alpha goes from 0 to 1.
		final Expression cq = model.defineVariable(Var.hc, _cq, feature.selection(), new Appl2Model.VarAssign[0]);	
		
		final Expression _cqz = new Expression(feature.getString(
			Var.hb.name()));
		
		// Upper limit, used when the condition ni is false.
		final Expression cqz = model.defineVariable(Var.hb, _cqz, feature.selection(), new Appl2Model.VarAssign[0]);					
		
		// Var.bX is defined by PressureInterface, so that feature must be on this selection.
		final Expression ns = model.variable(Var.bX, feature.selection());
		
		// I = 1 - 1/a. With I = 1, that is a = 1/0, the qq expression below would divide by zero.
		final Expression I = model.defineVariable(Var.dh, 
			a.inverse().minus("1").negate(), feature.selection(), new Appl2Model.VarAssign[0]);
				
		// Which model?
		
		if (feature.getString(Res.ae.name()).equals(
				Res.hN.name())) {
		
			// The built-in formulas apply only where ns < 0; elsewhere alpha = 1, V = 0 and cz =
			// 1.
			final Expression ni = model.defineVariable(Var.ia, 
				ns.compare("<", new Expression("0")),
				feature.selection(), new Appl2Model.VarAssign[0]);		
		
			// (1 + |b*ns|^a)^(-I); for example b = 1, ns = -1 and a = 2 give 2^-0.5, about 0.707.
			final Expression alphas = 
				b.times(ns).wrap("abs").pow(a).plus("1").pow(I.negate());
		
			// The if() keeps alpha at 1 outside the condition, where the formula is not used.
			final Expression alpha = model.defineVariable(Var.fN, 
				ExpressionUtil.function("if",
				 new Expression[]{ni, 
				 	alphas,
				 	new Expression("1")}), 
				feature.selection(), new Appl2Model.VarAssign[0]);
		
			final Expression qq = 
				b.times(I).divide(I.minus("1").negate()).times(
					cqz.minus(cq)).times(
						alpha.pow(I.inverse())).times(
							alpha.pow(I.inverse()).minus("1").negate().pow(I));
		
			model.defineVariable(Var.V, 
				ExpressionUtil.function("if",
				 new Expression[]{ni, qq,
				 	new Expression("0")}), 
				feature.selection(), new Appl2Model.VarAssign[0]);							
		
			// Relative factor alpha^f * (1 - (1 - alpha^(1/I))^I)^2, which equals 1 when alpha =
			// 1.
			final Expression q_dH = 
				alpha.pow(f).times(
					alpha.pow(I.inverse()).minus("1").negate().pow(I).minus("1").negate().pow("2"));
					
			model.defineVariable(Var.cz,
				ExpressionUtil.function("if",
				 new Expression[]{ni,
					q_dH, new Expression("1")}), 
				feature.selection(), new Appl2Model.VarAssign[0]);	
			
			// Content between cq and cqz, weighted by alpha.
			final Expression FreundlichCq = cq.plus(
				alpha.times(cqz.minus(cq)));
					
			model.defineVariable(Var.ha,
				ExpressionUtil.function("if",
				new Expression[]{ni,
					FreundlichCq, cqz}),
				feature.selection(), new Appl2Model.VarAssign[0]);	
				
		} else {
		
			if (feature.getString(Res.ae.name()).equals(
				Res.A.name())) {
				
				// Threshold -1/b, so b must be nonzero; for example b = 2 gives -0.5.
				final Expression ni = model.defineVariable(Var.ia, 
					ns.compare("<", b.inverse().negate()),
						feature.selection(), new Appl2Model.VarAssign[0]);		
				
				// |b*ns|^(-a), which is 1 at the threshold ns = -1/b, so alpha is continuous
				// there.
				final Expression alphas = 
					b.times(ns).wrap("abs").pow(a.negate());		
					
				final Expression alpha = model.defineVariable(Var.fN, 
					ExpressionUtil.function("if",
					 new Expression[]{ni, alphas,
					 	new Expression("1")}), 
					feature.selection(), new Appl2Model.VarAssign[0]);
			
				// Divides by ns, which is nonzero wherever ni holds because ns < -1/b there.
				final Expression qq = 
					a.negate().divide(ns).times(
						cqz.minus(cq).times(alpha));					
					
				model.defineVariable(Var.V, 
					ExpressionUtil.function("if",
					 new Expression[]{ni, qq,
					 	new Expression("0")}), 
					feature.selection(), new Appl2Model.VarAssign[0]);		
					
				// Exponent 2/a + f + 2; for example a = 2 and f = 0.5 give 3.5.
				model.defineVariable(Var.cz,
					ExpressionUtil.function("if",
					 new Expression[]{ni,
						alpha.pow(a.inverse().times("2").plus(f).plus("2")),
							new Expression("1")}),
					feature.selection(), new Appl2Model.VarAssign[0]);		
	
				// Same blend of cq and cqz as in the first model.
				model.defineVariable(Var.ha,
					ExpressionUtil.function("if",
					 new Expression[]{ni,
						cq.plus(alpha.times(cqz.minus(cq))), cqz}),
					feature.selection(), new Appl2Model.VarAssign[0]);	
					
			} else if (feature.getString(Res.ae.name()).equals(
				Res.hK.name())) {
		
				// If the user-defined option is selected, just add
				// the manually defined variables.
			
				final Expression condition = new Expression(feature.getString(
					Var.ia.name()));
			
				// Under the user-defined option, all five variables come straight from the edit
				// fields with no checks.
				model.defineVariable(Var.ia, condition, feature.selection(), new Appl2Model.VarAssign[0]);
				
				final Expression saturation = new Expression(feature.getString(
					Var.fN.name()));
			
				model.defineVariable(Var.fN, saturation, feature.selection(), new Appl2Model.VarAssign[0]);	
				
				final Expression capacity = new Expression(feature.getString(
					Var.V.name()));
			
				model.defineVariable(Var.V, capacity, feature.selection(), new Appl2Model.VarAssign[0]);	
				
				final Expression permeability = new Expression(feature.getString(
					Var.cz.name()));
			
				model.defineVariable(Var.cz, permeability, feature.selection(), new Appl2Model.VarAssign[0]);	
				
				final Expression content = new Expression(feature.getString(
					Var.ha.name()));
			
				model.defineVariable(Var.ha, content, feature.selection(), new Appl2Model.VarAssign[0]);				
				
			}
		
		}
	}
	
			
	/** 
	*	Define the couplings of the groups and parameters to the
	*	selection lists
	*
	*	@param setup	The setup class instance.
	*	@param env		The environmental data class instance.
	**/
	
	public void defineDependencies(FeatureSetup setup, final ApplMode env) {

		// The parameter group is shared by the two built-in models hN and A.
		setup.addDependency(Res.ae.name() + "_group",
			Res.ae.name(),
			new String[]{
				Res.hN.name(), 
				Res.A.name()			
			}, false);
			
		setup.addDependency(Res.hK.name() + "_group",
			Res.ae.name(),
			new String[]{
				Res.hK.name() 
			}, false);
		
		// The direct field is active only under option V; under eT the material values are used.
		setup.addDependency(Var.cD.name(), Res.cK.name(), new String[]{Res.V.name()}, false);
		
		setup.addDependency(Var.cq.matName(), Res.cK.name(), 
			new String[]{Res.eT.name()}, false);

		// The true flag differs from the other dependencies here.
		setup.addDependency(Var.dB.name() + "_mat", Res.cK.name(), 
			new String[]{Res.eT.name()}, true);

	}
	
	/** 
	*	Set the default values
	*
	*	@param setup	The setup class instance.
	*	@param env		The environmental data class instance.
	**/
	
	public void setDefaults(FeatureSetup setup, final ApplMode env) {

		setup.setDefault(Res.cK.name(), Res.eT.name());
	
		// Given without a unit, unlike the matching default in HydraulicConductivityFeature.
		setup.setDefault(Var.cD.name(), "2.94e-4");
		
		setup.setDefault(Res.ae.name(), 
			Res.hN.name());

		// cqz defaults to 0.25; cq has no default set here.
		setup.setDefault(Var.hb.name(), "0.25");

		setup.setDefault(Var.c.name(), "1");
		setup.setDefault(Var.cH.name(), "0.5");

		// With a = 2, I = 0.5.
		setup.setDefault(Var.dX.name(), "2");

		// By default the user-defined content refers to the upper limit variable by name.
		setup.setDefault(Var.ha.name(), Var.hb.name());
		
		setup.setDefault(Var.cz.name(), "1");
		
	}
	
	/** 
	*	Add the parameters of the groups
	*
	*	@param setup	The setup class instance.
	*	@param env		The environmental data class instance.
	**/
	
	public void defineLayout(FeatureSetup setup, final ApplMode env) {

		// Parameters of the built-in models.
		setup.addSection(Res.ae.name() + "_group",
			new String[]{
				Var.c.name(), 
				Var.cH.name(), 					
				Var.dX.name()
			});

		// One user field for each variable defined in the hK branch of defineVariables.
		setup.addSection(Res.hK.name() + "_group",
			new String[]{
				Var.ia.name(), 
				Var.fN.name(),
				Var.V.name(),
				Var.cz.name(),
				Var.ha.name()				
			});
		
	}
	
	
	/** 
	*	Define the scalars
	*
	*	@param setup	The setup class instance.
	*	@param env		The environmental data class instance.
	**/
	
	public void defineProperties(FeatureSetup setup, final ApplMode env) {
		
		// Every variable read with getString in defineVariables must be registered here.
		setup.addParam(Res.cK.name(), new ScalarSpec(Res.cK.descr()));						

		setup.addVariable(Var.cD);
				
		setup.addParam(Res.ae.name(), new ScalarSpec(Res.ae.descr()));							

		setup.addVariable(Var.hb);

		setup.addVariable(Var.hc);
		
		setup.addVariable(Var.c);
		setup.addVariable(Var.cH);		
		setup.addVariable(Var.dX);
		
		setup.addVariable(Var.ia);
		setup.addVariable(Var.fN);				
		setup.addVariable(Var.V);
		setup.addVariable(Var.cz);
		setup.addVariable(Var.ha);		
			
	}	
	
	/** 
	*	Define the options of the model selection and the input selection
	*
	*	@param setup	The setup class instance.
	*	@param env		The environmental data class instance.
	**/
	
	public void defineAllowedValues(FeatureSetup setup, final ApplMode env) {
		
		// Row 0 holds the option names and row 1 their descriptions, in the same order.
		final String optNames[][] = 
			new String[][] {
				{Res.hN.name(),
				 Res.A.name(),
				 Res.hK.name()},
				{Res.hN.descr(),
				 Res.A.descr(),
				 Res.hK.descr()}
			};

		setup.setAllowedValues(Res.ae.name(), optNames);

		setup.setAllowedValues(Res.cK.name(),
			new String[][]{
				{Res.eT.name(), Res.V.name()},
				{Res.eT.descr(), Res.V.descr()}
			});		
		
	}	
	
	/** 
	*	Define the physical properties defined in this feature.
	**/
	
	public PropertyDefinition[] getPropertyDefinitions() {
	
		// Density
		
		final PropertyDefinition rhoCp = 
			new PropertyDefinition(PhysicalQuantityID.DENSITY, new ResourceDataBase[]{
					Res.ca
					});
					
		// The qualifier gives a separate density entry in the material.
		rhoCp.setQualifier("dl");
	
		rhoCp.setGroup(Res.bv);
		
		// Dynamic viscosity
		
		final PropertyDefinition lambda = 
			new PropertyDefinition(PhysicalQuantityID.DYNAMICVISCOSITY, new ResourceDataBase[0]);
	
		lambda.setGroup(Res.bv);
		
		final PropertyDefinition const_density = 
			new PropertyDefinition(Var.cq, new ResourceDataBase[0]);
		
		// This definition goes in group fi, unlike the two above, which are in group bv.
		const_density.setGroup(Res.fi);
		
		// The order here is the order of the returned definitions.
		return new PropertyDefinition[]{rhoCp, lambda, const_density};
		
	}		

}

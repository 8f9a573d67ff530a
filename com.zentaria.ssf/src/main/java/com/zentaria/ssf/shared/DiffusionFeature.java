package com.zentaria.ssf.shared;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationInterface;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.variables.DependentVariable;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.SsfDB;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;

/** 
*	This class is an applapi UI class used by the
*	Subsurface Flow shared feature.
**/

public class DiffusionFeature implements EquationInterface, ResourceRegistrar {
		
	/**
	*	Add the weak contribution driven by the head difference.
	**/
	
	public void addToModel(final Appl2Model model, final ApplMode env,
		final PhysicsFeature feature) {

		// The weak term is tested with the pressure test function.
		final DependentVariable p  = model.getDependentVariable(PhysicalQuantityID.PRESSURE);
		
		// Defined in defineVariables, which must therefore run before addToModel.
		final Expression dgb = model.variable(Var.fe, feature.selection());
		// Var.bU is defined in defineVariables only when one of the three options matches;
		// otherwise this lookup has no definition to use.
		final Expression dgbPorosity = model.variable(Var.bU, feature.selection());
		// Var.bS is defined by PressureInterface on its own selection.
		final Expression pb = model.variable(Var.bS, feature.selection());
				
		// The contribution is fu * Rb * (Hb - H) * test(p), so flow is driven by the difference
		// between the boundary head and the computed head.
		final Expression enets = 
			model.variable(Var.fu, feature.selection()).times(
				dgb.times(dgbPorosity.minus(pb))).times(
				p.test()).toWeakForm(
				env.getSDim(model.getFrame()), env.getSDimMax());
		
		// The contribution is added on the feature selection only.
		model.addWeakContribution(enets, feature.selection(), new boolean[0]);		
		
	}

	public void addDiffusionEquations(final Appl2Model model, final ApplMode env,
		final PhysicsFeature feature) {
	
	}
	

	/**
	*	Add the coefficient and the head defined by the selected input.
	**/

	public void defineVariables(final Appl2Model model, final ApplMode env,
		final PhysicsFeature feature) {

		// Rb is read first because addToModel needs it whatever the option.
		final Expression rb = new Expression(feature.getParamValue(
			"Rb"
			).getString());
			
		model.defineVariable(Var.fe, rb, feature.selection(), new Appl2Model.VarAssign[0]);			
				
		if (feature.getString(
			Res.eQ.name()).equals(Res.fs.name())) {
				
			// A boundary pressure is turned into a head below.
			final Expression pb = new Expression(feature.getParamValue(
				"pb"
				).getString());
			
			final Expression fixedPressure = model.defineVariable(Var.eD, pb, feature.selection(),
				new Appl2Model.VarAssign[0]);
	
			final Expression dbValue = new Expression(feature.getParamValue(
				"Db"
				).getString());
				
			final Expression dbVariable = model.defineVariable(Var.ac, dbValue, feature.selection(),
				new Appl2Model.VarAssign[0]);		
			
			// Head is pb / (fu * a) + Db, the same scaling as in PressureInterface; for example
			// 1e4 / 1e4 + 2 gives 3.
			final Expression head = 
				fixedPressure.divide(
					model.variable(Var.fu, feature.selection()).times(
						model.variable(SsfDB.Var.a, feature.selection()))).plus(dbVariable);
			
			model.defineVariable(Var.bU, head, feature.selection(), new Appl2Model.VarAssign[0]);
			
		} else {
			
			// With a boundary head, Db is added directly without scaling.
			if (feature.getString(Res.eQ.name()).equals(Res.fC.name())) {
						
				final Expression Hpb = 
					new Expression(feature.getParamValue("Hpb").getString());
					
				final Expression henry = 
					model.defineVariable(Var.bZ, Hpb, feature.selection(), new Appl2Model.VarAssign[0]);		
	
				final Expression dbValue = new Expression(feature.getParamValue(
					"Db"
					).getString());
				
				model.defineVariable(Var.ac, dbValue, feature.selection(), new Appl2Model.VarAssign[0]);	
	
				// Uses the raw Db expression, not the Var.ac variable defined just above.
				final Expression head = henry.plus(dbValue);
					
				model.defineVariable(Var.bU, head, feature.selection(), new Appl2Model.VarAssign[0]);
				
			} else {
	
				// Option bZ takes the head Hb as given, with no Db added.
				if (feature.getString(
					Res.eQ.name()).equals(Res.bZ.name())) {
					
					final Expression head = new Expression(feature.getParamValue(
						"Hb" 
						).getString());
						
					model.defineVariable(Var.bU, head, feature.selection(), new Appl2Model.VarAssign[0]);
	
				}	
			}
				
		}

	}
			
}

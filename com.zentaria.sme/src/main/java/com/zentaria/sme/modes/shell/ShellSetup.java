/*
 * Builds the shell geometry variables and the local coordinate system for one physics feature.
 * defineVariables derives a chain of tensors on the feature's selection: the selected thickness l,
 * the thickness tensor k, the factor d, the metric B and its inverse C, the covariant basis j and
 * the dual basis an. Each definition returns an Expression that later steps reuse. setup finds or
 * creates a "VectorBase" coordinate system tied to the physics interface, fills its base from the
 * components of j and its coordinates from the material frame, and then clears the model's space
 * dimension.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.Appl2Model.VarAssign;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ModelSetup;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidExprUtil;

import java.util.Iterator;
import com.zentaria.applapi.util.ExpressionUtil;

public class ShellSetup implements ModelSetup, VariableMaker {
	/**
	 * Left empty: nothing has to happen before setup for this feature.
	 */
	public void beforeSetup(Appl2Model model, ApplMode env,
			PhysicsFeature feature) {

	}

	/**
	 * The definitions must keep this order, because each later expression is built from the handle
	 * an earlier defineVariable returned: l before k, k before B and an, B before C, and j before
	 * an.
	 */
	public void defineVariables(Appl2Model model, ApplMode env,
			PhysicsFeature feature) {
		// selected shell thickness over the material frame coordinates
		Expression selshellthickness_expr;
		Expression mat_sdim = ExpressionUtil.coordinates(env.getSDim(FrameType.material), false);
		selshellthickness_expr = SolidExprUtil.named(ShellDB.Var.l
				.name(), mat_sdim, new VariableScope(model));

		Expression selshellthickness = model.defineVariable(ShellDB.Var.l,
				selshellthickness_expr, feature.selection(), new VarAssign[] {
						VarAssign.a, VarAssign.f });
		Expression temp_expr = null;
		Expression shellthickness = null;
		// Without direct thickness, k = l + ar·b, where b is a 3x2 tensor referenced by name, and
		// d comes from ShellUtil.thicknessFactor. With direct thickness, k is l itself and d is
		// the constant "1".
		if (!ShellUtil.hasDirectThickness(env)) {
			Expression lagcoord = model.getVar(ShellDB.Var.ar);
			Expression proj = new Expression(new SpaceDim[] {
					new SpaceDim(3), new SpaceDim(2) },
					new VariableScope(model), ShellDB.Var.b.name(),
					new int[] {
					3, 2 });
			temp_expr = lagcoord.multiply(proj);
			temp_expr = selshellthickness.add(temp_expr);
			shellthickness = model.defineVariable(ShellDB.Var.k, temp_expr,
					feature.selection(), new VarAssign[] { VarAssign.a,
							VarAssign.f });
			temp_expr = ShellUtil.thicknessFactor(model);
			model.defineVariable(ShellDB.Var.d, temp_expr, feature.selection(),
					new VarAssign[] {
							VarAssign.a, VarAssign.f });

		} else {
			shellthickness = model.defineVariable(ShellDB.Var.k, selshellthickness,
					feature.selection(), new VarAssign[] { VarAssign.a,
							VarAssign.f });
			temp_expr = new Expression("1");
			model.defineVariable(ShellDB.Var.d, temp_expr, feature.selection(),
					new VarAssign[] {
							VarAssign.a, VarAssign.f });
		}

		// metric from the thickness tensor and its inverse
		temp_expr = shellthickness.transpose().multiply(shellthickness);
		// Wrapping in SpaceDim(2) treats kᵀk as a two-dimensional tensor. For example, a 3x2 k
		// gives a 2x2 metric.
		Expression jacob_expr = new Expression(temp_expr, new SpaceDim(2));
		Expression jacobian = model.defineVariable(ShellDB.Var.B, jacob_expr, feature.selection(),
				new VarAssign[] { VarAssign.a, VarAssign.f });

		// C is the inverse of the metric B, also held in SpaceDim(2).
		temp_expr = jacobian.inverse();
		jacob_expr = new Expression(temp_expr, new SpaceDim(2));
		model.defineVariable(ShellDB.Var.C, jacob_expr, feature.selection(),
				new VarAssign[] {
						VarAssign.a, VarAssign.f });

		// covariant basis in the current index space, normalized with the metric
		temp_expr = ShellUtil.covariantBasis(model, model.getSDim());
		Expression cov_loc = model.defineVariable(ShellDB.Var.j,
				temp_expr, feature.selection(),
				new VarAssign[] { VarAssign.a, VarAssign.f });
		// With P = j·k and G = PᵀP, an = P·(G⁻¹)ᵀ. G is symmetric, so Pᵀ·an = G·G⁻¹ = I, which
		// makes an the dual basis of P. temp_expr still holds P when the right-hand side of the
		// next line is evaluated.
		temp_expr = cov_loc.multiply(shellthickness);
		temp_expr = temp_expr.multiply(temp_expr.transpose().multiply(temp_expr).inverse().transpose());
		model.defineVariable(ShellDB.Var.an, temp_expr, feature.selection(), new VarAssign[] {
				VarAssign.a, VarAssign.f });
	}

	public void setup(Appl2Model model, ApplMode env,
			PhysicsFeature feature) {
		Coordsys cs = null;
		Model coreModel = model.getModel();
		Physics appl = env.getModelApplMode();

		// reuse a coordinate system already derived from this physics interface
		for (Iterator i = coreModel.coordSystem().iterator(); i.hasNext();) {
			PropFeature pf = (PropFeature) i.next();
			if (pf.getDerivedFrom() == null)
				continue;
			if ((pf.getDerivedFrom() instanceof Physics && pf
					.getDerivedFrom().tag().equals(appl.tag()))) {
				cs = (Coordsys) pf;
				break;
			}
		}

		// A new system gets a unique tag based on the interface tag and is marked as derived from
		// it, so the loop above finds it next time. Its name is the tag, or the interface name
		// plus the dx description (made unique) when a name exists.
		if (cs == null) {
			String uniqueTag = coreModel.coordSystem().uniquetag(appl.tag());
			cs = coreModel.coordSystem().create(uniqueTag, appl.geom(),
					"VectorBase");
			cs.setDerivedFrom(appl);
			String name = appl.tag();
			if (appl.name() != null)
				name = coreModel.coordSystem().getUniqueName(
						appl.name() + SolidDB.Res.dx.descr());
			cs.name(name);
		}

		// A 3x3 expression that names j, so each base entry becomes a symbolic component of that
		// variable rather than an evaluated value.
		Expression Var_shell_orth = new Expression(new SpaceDim(3),
				new VariableScope(model), ShellDB.Var.j.name(),
				new int[] {
				3, 3 });

		// base vectors from the components of the 3x3 basis tensor
		cs.setIndex("base", Var_shell_orth.component(new int[] { 0, 0 })
				.getExpression(), 0, 0);
		cs.setIndex("base", Var_shell_orth.component(new int[] { 0, 1 })
				.getExpression(), 0, 1);
		cs.setIndex("base", Var_shell_orth.component(new int[] { 1, 0 })
				.getExpression(), 1, 0);
		cs.setIndex("base", Var_shell_orth.component(new int[] { 0, 2 })
				.getExpression(), 0, 2);
		cs.setIndex("base", Var_shell_orth.component(new int[] { 1, 0 })
				.getExpression(), 1, 0);
		cs.setIndex("base", Var_shell_orth.component(new int[] { 1, 1 })
				.getExpression(), 1, 1);
		cs.setIndex("base", Var_shell_orth.component(new int[] { 1, 2 })
				.getExpression(), 1, 2);
		cs.setIndex("base", Var_shell_orth.component(new int[] { 2, 0 })
				.getExpression(), 2, 0);
		cs.setIndex("base", Var_shell_orth.component(new int[] { 2, 1 })
				.getExpression(), 2, 1);
		cs.setIndex("base", Var_shell_orth.component(new int[] { 2, 2 })
				.getExpression(), 2, 2);

		// Declares the base orthonormal and copies the interface identifier onto the system.
		cs.set("orthonormal", "on");
		cs.set("identifier", appl.identifier());

		// Row 0 of "coord" takes the material frame's coordinate names in order.
		String[] d = env.getSDim(FrameType.material).getCoordNames();
		for (int i = 0; i < d.length; i++) {
			cs.setIndex("coord", d[i], 0, i);
		}

		// Clears the model's space dimension, so later definitions do not inherit a frame from
		// this setup.
		model.setSDim((SpaceDim) null);
	}
}

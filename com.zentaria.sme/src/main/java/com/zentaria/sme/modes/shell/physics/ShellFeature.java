/*
 * Contributes shell material-like tensors on the shell dimension. addRequiredVariables registers
 * six parameter variables. defineVariables then switches the model's space dimension to a frame
 * built from the spatial frame and reads those parameters plus Q. For each parameter it places the
 * in-plane 2x2 block, or the out-of-plane column for the vectors aw and V, into a zero 3x3
 * template. It rotates the result with the transposed covariant shell basis and defines two
 * variables: a right-hand-side variable and a boundary variable derived from it, with M and V
 * divided by Q and J scaled by 6/Q². The hooks add a FeatureInitHook, which is also run once right
 * after creation.
 */
package com.zentaria.sme.modes.shell.physics;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.ModelSetup;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.VariableList;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.hooks.FeatureHook;
import com.zentaria.applapi.hooks.FeatureInitHook;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.util.TensorUtil;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.sme.modes.shell.ShellFeatureVariable;
import com.zentaria.solid.equations.study.SolidStudyContribution;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.CollectionMethods;

import java.util.Vector;
import com.zentaria.applapi.util.ExpressionUtil;

public class ShellFeature extends ApplFeature implements VariableMaker {
	/**
	 * Name, description and short name all come from SolidDB.Res.bd.
	 */
	public ShellFeature(ApplMode env) {
		super(SolidDB.Res.bd.name(), SolidDB.Res.bd.descr(), SolidDB.Res.bd.shortName(), env);
	}

	/**
	 * Always one dimension, SolidModeUtil.shellDim(), whatever domType is.
	 */
	public int[] getDimensions(ApplMode env, int domType) {
		return new int[] {
			SolidModeUtil.shellDim() };
	}

	/**
	 * No ModelSetup: all variables of this feature come from defineVariables.
	 */
	public ModelSetup[] getSetups(PhysicsFeature feature, ApplMode env) {
		return new ModelSetup[0];
	}

	public IApplFeature.Type getType() {
		return IApplFeature.Type.CONTRIBUTING;
	}

	/**
	 * If the interface has the feature named by ShellDB.Res.p, the domain types are DOMAIN and
	 * shell; otherwise the parent's types are used.
	 */
	@Override
	public DomainType[] getDomainTypes(int domType, ApplMode env) {
		if (env.hasFeature(ShellDB.Res.p.name()))
			return new DomainType[] {
					DomainType.DOMAIN, DomainType.shell
			};
		else
			return super.getDomainTypes(domType, env);
	}

	/**
	 * The feature itself is its only variable maker.
	 */
	public VariableMaker[] makeVariableMakers(PhysicsFeature feature, ApplMode env) {
		return new VariableMaker[] {
			this
		};
	}

	public LicenseType[] licenseRequirements() {
		return new LicenseType[] {
			LicenseType.STRUCTURAL_MECHANICS
		};
	}

	/**
	 * Variables are provided by this feature and by a ShellFeatureVariable built with 2 and the
	 * material frame.
	 */
	protected VariableMaker[] getVariableProviders() {
		return new VariableMaker[] {
				this,
				new ShellFeatureVariable(2, FrameType.material)
		};
	}

	/**
	 * These six must be registered here, or the getParamExpression calls in defineVariables have
	 * nothing to return.
	 */
	public void addRequiredVariables(VariableList script, ApplMode env) {
		script.add(ShellDB.Var.M);
		script.add(ShellDB.Var.J);
		script.add(ShellDB.Var.V);
		script.add(ShellDB.Var.A);
		script.add(ShellDB.Var.i);
		script.add(ShellDB.Var.aw);
	}

	/**
	 * Empty: no global, domain, boundary or point variables are added.
	 */
	public void addGlobalVariables(VariableList script, ApplMode env) {
	}

	public void addDomainVariables(VariableList script, ApplMode env) {
	}

	public void addBoundaryVariables(VariableList script, ApplMode env) {
	}

	public void addPointVariables(VariableList script, ApplMode env) {
	}

	public void defineVariables(Appl2Model appl, ApplMode env,
			PhysicsFeature feature) {
		SpaceDim current_frame;

		// The current frame is saved before the switch because the covariant basis must be taken
		// in it. The model frame stays in force until it is cleared at the end.
		current_frame = appl.getSDim();
		SpaceDim model_frame = ShellUtil.frameSpace(env.getSDim(FrameType.spatial));
		appl.setSDim(model_frame);

		Expression TMatrix = appl.getParamExpression(ShellDB.Var.M.name(), feature);
		Expression TJac = appl.getParamExpression(ShellDB.Var.J.name(), feature);
		Expression TV = appl.getParamExpression(ShellDB.Var.V.name(), feature);
		Expression TAmat = appl.getParamExpression(ShellDB.Var.A.name(), feature);
		Expression TN_A = appl.getParamExpression(ShellDB.Var.i.name(), feature);
		Expression TW = appl.getParamExpression(ShellDB.Var.aw.name(), feature);
		// Q is read as a model variable, not as a feature parameter like the six above.
		Expression TMmat = appl.getVar(SolidDB.Var.Q);

		// covariant shell basis in the current frame, transposed
		Expression TCovShellBasis = ShellUtil.covariantBasis(appl, current_frame)
				.transpose();

		// TWj is the rotation passed to every ShellUtil.transform call below.
		Expression TWj = model_frame.identity().multiply(TCovShellBasis);

		// 3x3 identity scaled by zero, used as template for the rotated matrices
		Expression TIdentity;
		TIdentity = ExpressionUtil.identityMatrix(3, new SpaceDim[] {
				new SpaceDim(3)
		});
		// Multiplying by "0" zeroes every entry. Each block below copies this template and
		// overwrites only chosen entries; for A, entries (0,0), (0,1), (1,0) and (1,1) are copied,
		// while row and column 2 stay 0.
		TIdentity = TIdentity.times("0");

		// Both templates are added and not plotted; the second is also marked as a right-hand
		// side. Each definition receives copy() of a template.
		VariableInfo var_solve_bnd_expr = appl.newVariableInfo().add(true).doPlot(
				false);

		VariableInfo var_solve_rhs_expr = appl.newVariableInfo().add(true).doPlot(
				false).rightHandSide(true);

		// in-plane 2x2 block of A, rotated to the shell frame
		Expression Var_Identity_TTransformMatrix = new Expression(TIdentity);
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 2; j++)
				Var_Identity_TTransformMatrix.component(new int[] {
						i, j }).entry().set(TAmat.component(new int[] {
						i, j }));
		Expression Var_Rot_TAmat_Mat_shell = ShellUtil.transform(Var_Identity_TTransformMatrix, TWj, model_frame);
		TensorUtil.simplify(Var_Rot_TAmat_Mat_shell);
		Expression TAmatExpr = new Expression(Var_Rot_TAmat_Mat_shell,
				model_frame);
		// The rotated A is defined as a right-hand-side variable, and toSymbol gives its symbol. t
		// is then defined from that symbol on the boundary template, so t refers to A by name.
		Expression TAmatShell = appl.defineVariable(ShellDB.Var.A, TAmatExpr,
				feature.selection(), var_solve_rhs_expr.copy()).toSymbol();
		TensorUtil.simplify(TAmatShell);
		Expression TAmatShellExpr = new Expression(TAmatShell, model_frame);
		appl.defineVariable(ShellDB.Var.t, TAmatShellExpr, feature.selection(),
				var_solve_bnd_expr.copy());

		// in-plane 2x2 block of M, divided by Q
		Expression TNmatTransform = new Expression(TIdentity);
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 2; j++)
				TNmatTransform.component(new int[] {
						i, j }).entry().set(TMatrix.component(new int[] {
						i, j }));
		Expression TNmatRot = ShellUtil.transform(TNmatTransform, TWj, model_frame);
		TensorUtil.simplify(TNmatRot);
		Expression TNmatExpr = new Expression(TNmatRot, model_frame);
		// After M is defined, the returned expression is divided by Q, and that quotient becomes
		// Z.
		Expression TNmatShell = appl.defineVariable(ShellDB.Var.M, TNmatExpr,
				feature.selection(), var_solve_rhs_expr.copy()).divide(TMmat);
		TensorUtil.simplify(TNmatShell);
		Expression TNmatShellExpr = new Expression(TNmatShell, model_frame);
		appl.defineVariable(ShellDB.Var.Z, TNmatShellExpr, feature.selection(),
				var_solve_bnd_expr.copy());

		// in-plane 2x2 block of i
		Expression TN_ATransform = new Expression(TIdentity);
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 2; j++)
				TN_ATransform.component(new int[] {
						i, j }).entry().set(TN_A.component(new int[] {
						i, j }));
		Expression TN_ARot = ShellUtil.transform(TN_ATransform, TWj, model_frame);
		TensorUtil.simplify(TN_ARot);
		Expression TN_AExpr = new Expression(TN_ARot, model_frame);
		Expression TN_AShell = appl.defineVariable(ShellDB.Var.i, TN_AExpr,
				feature.selection(), var_solve_rhs_expr.copy()).toSymbol();
		TensorUtil.simplify(TN_AShell);
		Expression TN_AShellExpr = new Expression(TN_AShell, model_frame);
		appl.defineVariable(ShellDB.Var.q, TN_AShellExpr, feature.selection(),
				var_solve_bnd_expr.copy());

		// in-plane 2x2 block of J, scaled by 6 / Q^2
		Expression TJac_0 = new Expression(TIdentity);
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				TJac_0.component(new int[] {
						i, j }).entry().set(TJac.component(new int[] {
						i, j }));
			}
		}
		Expression TJacRot = ShellUtil.transform(TJac_0, TWj, model_frame);
		TensorUtil.simplify(TJacRot);
		Expression TJacExpr = new Expression(TJacRot, model_frame);
		// The defined J is multiplied by 6 and divided by Q². For example, Q = 0.1 gives a factor
		// of 6/0.01 = 600 before the result becomes X.
		Expression TJacShell = appl.defineVariable(ShellDB.Var.J, TJacExpr,
				feature.selection(), var_solve_rhs_expr.copy()).times("6").divide(TMmat.pow("2"));
		TensorUtil.simplify(TJacShell);
		Expression TJacShellExpr = new Expression(TJacShell, model_frame);
		appl.defineVariable(ShellDB.Var.X, TJacShellExpr, feature.selection(),
				var_solve_bnd_expr.copy());

		// out-of-plane column from the vector aw, symmetrized
		Expression TWTransform = new Expression(TIdentity);
		for (int i = 0; i < 2; i++)
			TWTransform.component(new int[] {
					i, 2 }).entry().set(TW.component(new int[] {
					i }));
		Expression TWRot = ShellUtil.transform(TWTransform.add(TWTransform.transpose()), TWj, model_frame);
		ShellUtil.reduce(TWRot);
		Expression TWExpr = new Expression(TWRot, model_frame);
		Expression TWShell = appl.defineVariable(ShellDB.Var.aw, TWExpr,
				feature.selection(), var_solve_rhs_expr.copy()).toSymbol();
		ShellUtil.reduce(TWShell);
		Expression TWShellExpr = new Expression(TWShell, model_frame);
		appl.defineVariable(ShellDB.Var.w, TWShellExpr, feature.selection(),
				var_solve_bnd_expr.copy());

		// out-of-plane column from the vector V, symmetrized and divided by Q
		Expression TVTransform = new Expression(TIdentity);
		for (int i = 0; i < 2; i++)
			TVTransform.component(new int[] {
					i, 2 }).entry().set(TV.component(new int[] {
					i }));
		Expression TVRot = ShellUtil.transform(TVTransform.add(TVTransform.transpose()), TWj, model_frame);
		ShellUtil.reduce(TVRot);
		Expression TVExpr = new Expression(TVRot, model_frame);
		// V follows the same column pattern as aw, but the defined V is divided by Q before it
		// becomes ab.
		Expression TVShell = appl.defineVariable(ShellDB.Var.V, TVExpr,
				feature.selection(), var_solve_rhs_expr.copy()).divide(TMmat);
		ShellUtil.reduce(TVShell);
		Expression TVShellExpr = new Expression(TVShell, model_frame);
		appl.defineVariable(ShellDB.Var.ab, TVShellExpr, feature.selection(),
				var_solve_bnd_expr.copy());

		// Clears the space dimension rather than restoring current_frame.
		appl.setSDim((SpaceDim) null);
	}

	/**
	 * Keeps the parent's hooks and appends one FeatureInitHook for this feature.
	 */
	@Override
	protected FeatureHook[] createHooks(ApplMode env, PhysicsFeature feature) {
		Vector hooks = new Vector<>();
		CollectionMethods.addAll(hooks, super.createHooks(env, feature));
		hooks.add(new FeatureInitHook(feature));
		return (FeatureHook[]) hooks.toArray(new FeatureHook[0]);
	}

	@Override
	public void postCreateInit(PhysicsFeature feature) {
		super.postCreateInit(feature);
		// Runs a FeatureInitHook at once, after the parent's post-creation initialization.
		new FeatureInitHook(feature).doHook();
	}

	/**
	 * The equations come from a SolidStudyContribution built from the feature alone; study and env
	 * are not used.
	 */
	public EquationSet createEquations(StudyFeature study, PhysicsFeature feature,
			ApplMode env) {
		return new SolidStudyContribution(feature);
	}

}

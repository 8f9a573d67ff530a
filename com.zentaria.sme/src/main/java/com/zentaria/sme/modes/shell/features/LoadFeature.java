/*
 * Supplies one kind of structural load (body, face, edge or point, with edge and point also in
 * beam form) to the shell and beam interfaces, with the L_TYPE value chosen at construction
 * deciding every later branch. Setup runs through makeSubFeatures, defineProperties,
 * defineAllowedValues, setDefaults and defineDependencies, which register the load inputs, the
 * option lists and their activation rules in a FeatureSetup. At model time, getLoadExpression
 * turns the active inputs into a spatial-frame load vector, which addToModel tests against the
 * displacement as a weak term and defineVariables publishes as the dd variable. Both may add a
 * phase factor for frequency studies and a rotation into local coordinates, and defineVariables
 * calls getLoadExpression again for the beam rotation term.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.handlers.FeatureHandler;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.VarAssignUtil;
import com.zentaria.applapi.hooks.FeatureHook;
import com.zentaria.applapi.hooks.FeatureInitHook;
import com.zentaria.applapi.util.FeatureUtil;
import com.zentaria.applapi.util.LocalCoordUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.FeatureInputEvent;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IPhysicsSymbol;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ParamActivator;
import com.zentaria.sme.modes.beam.ShellVariables;
import com.zentaria.sme.modes.beam.ValidValueOverride;
import com.zentaria.sme.modes.shell.ShellCoordLabelProvider;
import com.zentaria.sme.modes.shell.ShellFeature;
import com.zentaria.sme.modes.shell.ShellFeatureVariable;
import com.zentaria.sme.modes.shell.ShellSpatialLabelSpec;
import com.zentaria.solid.equations.beam.LoadEquationSet;
import com.zentaria.solid.equations.structural.SolidEquations;
import com.zentaria.solid.features.sme.SmeFeatureInput;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Iterator;
import java.util.Vector;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.ConstrainableActivator;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.applapi.util.VariableSpecProvider;

/**
 * Implementation class for Shell Body, Edge and Point Loads.
 */
public class LoadFeature extends ApplFeature implements FeatureMaker, SubFeature, FeatureHandler
{
	/**
	 * Each load kind carries the entity dimension it applies to, the resource that names it, and
	 * whether it belongs to the beam interface. For example EDGE is dimension 1 and not beam,
	 * while EDGE_BEAM is also dimension 1 but beam.
	 */
	public static enum L_TYPE
	{
		BODY(2, SolidDB.Res.z, false), FACE(2, SolidDB.Res.ay, false), EDGE(1,
				SolidDB.Res.as, false), POINT(0, SolidDB.Res.cv, false),
		EDGE_BEAM(1, SolidDB.Res.as, true), POINT_BEAM(0, SolidDB.Res.cv, true);

		/**
		 * Entity dimension: 2 for BODY and FACE, 1 for the two edge kinds and 0 for the two point
		 * kinds; it is the only value getSupportedDims reports.
		 */
		private int edim;
		private SolidDB.Res res;
		/**
		 * Selects the beam code paths: ShellVariables in makeFeatures, non-checkable inputs and
		 * ValidValueOverride in makeSubFeatures, and the hN-based normal in the scripted
		 * local-coordinate branch.
		 */
		private boolean isBeam;

		L_TYPE(int edim, SolidDB.Res res, boolean isBeam)
		{
			this.edim = edim;
			this.res = res;
			this.isBeam = isBeam;
		}

		public int getEdim()
		{
			return edim;
		}

		public SolidDB.Res getRes()
		{
			return res;
		}

		public boolean isBeam()
		{
			return isBeam;
		}
	}

	/**
	 * Fixed for the life of the instance; every switch in this class branches on it.
	 */
	private L_TYPE loadType;
	/**
	 * Read once when the object is built, so a later change of mode on modelProps does not reach
	 * BODY and FACE loads, which multiply by ShellDB.Var.d only when this is true.
	 */
	private boolean shellMode;

	public LoadFeature(ApplMode modelProps, L_TYPE loadType)
	{
		// Name, description and short name all come from the type's resource, so two instances
		// with the same L_TYPE register under the same name.
		super(loadType.getRes().name(), loadType.getRes().descr(), loadType
				.getRes().shortName(), modelProps);
		this.loadType = loadType;
		this.shellMode = ShellUtil.isShellMode(modelProps);
	}

	public FeatureMaker[] makeFeatures(PhysicsFeature feature,
			ApplMode modelProps) {
		// Beam loads pair this maker with ShellVariables, the others with ShellVariableDefiner;
		// this object is always the second entry.
		if (loadType.isBeam())
			return new FeatureMaker[] { new ShellVariables(), this };        
		
		return new FeatureMaker[] { new ShellVariableDefiner(), this };
	}

	protected FeatureHandler[] getHandlers(ApplMode modelProps,
			PhysicsFeature feature) {
		return new FeatureHandler[] { this };
	}

	public int[] getSupportedDims(ApplMode modelProps, int info) {
		return new int[] { loadType.getEdim() };
	}

	/**
	 * Only FACE passes SolidDB.Res.br as the value type to SmeFeatureInput; every other type
	 * passes null.
	 */
	public SubFeature[] createSubFeatures( ApplMode modelProps) {
		SolidDB.Res valueType = null;
		if (loadType.equals(L_TYPE.FACE))
			valueType = SolidDB.Res.br;

		return new SubFeature[] { new SmeFeatureInput(modelProps, loadType.getEdim(),
				valueType) };
	}

	/**
	 * Builds the sub-features in a fixed order: the load inputs for this type first, then this
	 * object, then a variable provider for the feature's entity dimension in the spatial frame.
	 */
	protected SubFeature[] makeSubFeatures() {
		Vector<SubFeature> results = new Vector<SubFeature>();

		VariableSpecProvider input = null;
		// The non-beam inputs are checkable and use Match.Disable, so defineDependencies can find
		// their activators under the name plus VariableDB.ApiRes.e; the beam inputs are added
		// without those two settings. Each input starts as the three-row default of zeros.
		switch (loadType) {
		case BODY:
			input = new VariableSpecProvider(SolidDB.Var.bd,
					new String[][] { { "0" }, { "0" }, { "0" } });
			input.setCheckable(true);
			input.setMatch(FeatureInputEvent.Match.Disable);
			results.add(input);
			break;
		case FACE:
			input = new VariableSpecProvider(SolidDB.Var.bj,
					new String[][] { { "0" }, { "0" }, { "0" } });
			input.setCheckable(true);
			input.setMatch(FeatureInputEvent.Match.Disable);
			results.add(input);
			break;
		case EDGE:
			// EDGE registers two alternative inputs, bq and bp; which one is active is decided
			// later by the br option through defineDependencies.
			input = new ShellSpatialLabelSpec(SolidDB.Var.bq,
					new String[][] { { "0" }, { "0" }, { "0" } });
			input.setCheckable(true);
			input.setMatch(FeatureInputEvent.Match.Disable);
			results.add(input);

			input = new ShellSpatialLabelSpec(SolidDB.Var.bp,
					new String[][] { { "0" }, { "0" }, { "0" } });
			input.setCheckable(true);
			input.setMatch(FeatureInputEvent.Match.Disable);
			results.add(input);
			break;
		case POINT:
			input = new VariableSpecProvider(SolidDB.Var.bw,
					new String[][] { { "0" }, { "0" }, { "0" } });
			input.setCheckable(true);
			input.setMatch(FeatureInputEvent.Match.Disable);
			results.add(input);
			break;
		// The beam edge inputs bp and br use the same ShellSpatialLabelSpec class as EDGE but are
		// left unchecked and without a match setting.
		case EDGE_BEAM:
			results.add(new ShellSpatialLabelSpec(SolidDB.Var.bp,
					new String[][] { { "0" }, { "0" }, { "0" } }));
			results.add(new ShellSpatialLabelSpec(SolidDB.Var.br,
					new String[][] { { "0" }, { "0" }, { "0" } }));
			break;
		case POINT_BEAM:
			results.add(new VariableSpecProvider(SolidDB.Var.bw,
					new String[][] { { "0" }, { "0" }, { "0" } }));
		}

		// This object sits between the inputs and the variable provider in the returned array.
		results.add(this);

		// BODY, FACE, EDGE and POINT all get a ShellFeatureVariable; the two beam kinds get
		// ValidValueOverride instead. Both use the type's entity dimension and the spatial frame.
		switch (loadType) {
		case BODY:
		case FACE:
			results.add(new ShellFeatureVariable(loadType.getEdim(), 
                                             FrameType.spatial));
			break;
		case EDGE:
		case POINT:
			results.add(new ShellFeatureVariable(loadType.getEdim(), 
                                             FrameType.spatial));
			break;
		case EDGE_BEAM:
		case POINT_BEAM:
			results.add(new ValidValueOverride(loadType.getEdim(), 
									           FrameType.spatial));
			break;          
		}

		return results.toArray(new SubFeature[results
				.size()]);
	}

	/**
	 * Registers the properties and variables that the later setup steps refer to by name, such as
	 * br and bs for the choices and dependencies, and the moment-like inputs that defineVariables
	 * reads.
	 */
	public void defineProperties(FeatureSetup feaD, 
			ApplMode modelProps) {
		// Only the beam kinds look at this flag; it selects the 2D variables dh and dE over dg and
		// dy.
		boolean d2 = (modelProps.getNSDims() == 2);

		switch (loadType) {
		case BODY:
			feaD.addVariable(SolidDB.Var.de).setShowFull(true);
			break;
		case FACE:
			feaD.addProperty(SolidDB.Res.br.name(),
					SolidDB.Res.br.descr()).
					setShowFull(true);
			feaD.addVariable(SolidDB.Var.bv)
					.setShowFull(true);
			feaD.addVariable(SolidDB.Var.di).setShowFull(true);
			break;
		case EDGE:
			// EDGE is the only type that registers the ShellDB.Res.b property; setDefaults gives
			// it ShellDB.Res.d.
			feaD.addProperty(ShellDB.Res.b.name(),
					ShellDB.Res.b.descr());
			feaD.addProperty(SolidDB.Res.br.name(),
					SolidDB.Res.br.descr()).
					setShowFull(true);
			feaD.addProperty(SolidDB.Res.bs.name(),
					SolidDB.Res.bs.descr()).
					setShowFull(true);
			feaD.addVariable(SolidDB.Var.df).setShowFull(true)
					.setCoordLabelProvider(
							new ShellCoordLabelProvider(FrameType.spatial));
			feaD.addVariable(SolidDB.Var.dg).setShowFull(true)
					.setCoordLabelProvider(
							new ShellCoordLabelProvider(FrameType.spatial));
			break;
		case POINT:
			feaD.addVariable(SolidDB.Var.dy).setShowFull(true);
			break;
		case EDGE_BEAM:
			feaD.addProperty(SolidDB.Res.br.name(), SolidDB.Res.br.descr());
			// In 2D EDGE_BEAM registers dh, which defineVariables reads as a scalar; otherwise dg,
			// read as a vector. The two methods branch on nsDims == 2 and nsDims == 3
			// respectively, so they match only when the mode has two or three space dimensions.
			if (d2) {
				feaD.addVariable(SolidDB.Var.dh).setCoordLabelProvider(
						new ShellCoordLabelProvider(FrameType.spatial));
			} else {
				feaD.addVariable(SolidDB.Var.dg).setCoordLabelProvider(
						new ShellCoordLabelProvider(FrameType.spatial));
			}
			break;
		case POINT_BEAM:
			if (d2) {
				feaD.addVariable(SolidDB.Var.dE);
			} else {
				feaD.addVariable(SolidDB.Var.dy);
			}
			break;
		}
	}

	/**
	 * Each choice list is two rows: the option names first, their descriptions second, in the same
	 * column order.
	 */
	public void defineAllowedValues(FeatureSetup feaD, 
			ApplMode modelProps) {
		switch (loadType) {
		case FACE:
			// FACE offers aH and aD for br; aD is the choice that getLoadExpression turns into the
			// amplitude times the negated shell normal and that getSymbolType reports as
			// NORMAL_REVERSED.
			feaD.setChoices(SolidDB.Res.br.name(), new String[][] {
					{ SolidDB.Res.aH.name(), SolidDB.Res.aD.name() },
					{ SolidDB.Res.aH.descr(), SolidDB.Res.aD.descr() } });
			break;
		case EDGE:
			// EDGE has two independent options: br picks between the bq and bp inputs, and bs
			// picks between the df and dg inputs.
			feaD.setChoices(SolidDB.Res.br.name(), new String[][] {
					{ SolidDB.Res.aG.name(), SolidDB.Res.aI.name() },
					{ SolidDB.Res.aG.descr(), SolidDB.Res.aI.descr() } });

			feaD.setChoices(SolidDB.Res.bs.name(), new String[][] {
					{ SolidDB.Res.bF.name(), SolidDB.Res.bH.name() },
					{ SolidDB.Res.bF.descr(), SolidDB.Res.bH.descr() } });
			break;
		case EDGE_BEAM:

			feaD.setChoices(SolidDB.Res.br.name(), new String[][] {
					{ SolidDB.Res.aI.name(), SolidDB.Res.aK.name() },
					{ SolidDB.Res.aI.descr(), SolidDB.Res.aK.descr() } });
			break;
		}
	}

	/**
	 * For each checkable load input, an extra constraint is added to its ConstrainableActivator so that
	 * the input is active only while the br option holds the named choice. The activator names are
	 * the variable name plus VariableDB.ApiRes.e, so the inputs from makeSubFeatures must already be
	 * registered. getActivator must not return null here, because its result is used without a
	 * check.
	 */
	public void defineDependencies(FeatureSetup feaD, 
			ApplMode modelProps) {
		switch (loadType) {
		case FACE: {
			String name = SolidDB.Var.bj.name() + VariableDB.ApiRes.e;
			// getActivator runs against the names registered by makeSubFeatures, so this method
			// must run after that step.
			ParamSpec activator = feaD.getActivator(name);

			ParamActivator[] constraints = activator.getActivatedBy();

			for (int i = 0; i < constraints.length; i++) {
				ParamActivator constraint = constraints[i];
				// Only activators of the ConstrainableActivator kind get the extra br condition;
				// any other activator in the list is left as it is.
				if (constraint instanceof ConstrainableActivator) {
					ParamActivator addConstraint = new ParamActivator(
							SolidDB.Res.br.name(),
							new String[] { SolidDB.Res.aH.name() }, "");
					constraint.addConstraints(new ParamActivator[] { addConstraint });
				}
			}

			// bv, the FACE amplitude input, is shown only when br is aD, the complement of the aH
			// condition placed on bj above.
			feaD.addDependency(SolidDB.Var.bv.name(),
					SolidDB.Res.br.name(),
					new String[] { SolidDB.Res.aD.name() }, false);
			return;
		}
		case EDGE: {
			// EDGE ties bp to br = aI and bq to br = aG, so with the default aI the bp input is
			// the active one, which matches the isActive test in getLoadExpression.
			String name = SolidDB.Var.bp.name() + VariableDB.ApiRes.e;
			ParamSpec activator = feaD.getActivator(name);

			ParamActivator[] constraints = activator.getActivatedBy();

			for (int i = 0; i < constraints.length; i++) {
				ParamActivator constraint = constraints[i];
				if (constraint instanceof ConstrainableActivator) {
					ParamActivator addConstraint = new ParamActivator(
							SolidDB.Res.br.name(),
							new String[] { SolidDB.Res.aI.name() }, "");
					constraint.addConstraints(new ParamActivator[] { addConstraint });
				}
			}

			name = SolidDB.Var.bq.name() + VariableDB.ApiRes.e;
			activator = feaD.getActivator(name);
			constraints = activator.getActivatedBy();

			for (int i = 0; i < constraints.length; i++) {
				ParamActivator constraint = constraints[i];
				if (constraint instanceof ConstrainableActivator) {
					ParamActivator addConstraint = new ParamActivator(
							SolidDB.Res.br.name(),
							new String[] { SolidDB.Res.aG.name() }, "");
					constraint.addConstraints(new ParamActivator[] { addConstraint });
				}
			}

			// dg is used when bs is bH and df when bs is bF; defineVariables checks whether dg is
			// active and otherwise falls back to df multiplied by Q.
			feaD.addDependency(SolidDB.Var.dg.name(),
					SolidDB.Res.bs.name(),
					new String[] { SolidDB.Res.bH.name() }, false);
			feaD.addDependency(SolidDB.Var.df.name(),
					SolidDB.Res.bs.name(),
					new String[] { SolidDB.Res.bF.name() }, false);
			break;
		}
		case EDGE_BEAM: {
			// For EDGE_BEAM the bp input is tied to br = aI and the br input to br = aK, so one of
			// the two edge inputs is active at a time.
			String name = SolidDB.Var.bp.name() + VariableDB.ApiRes.e;
			ParamSpec activator = feaD.getActivator(name);

			ParamActivator[] constraints = activator.getActivatedBy();

			for (int i = 0; i < constraints.length; i++) {
				ParamActivator constraint = constraints[i];
				if (constraint instanceof ConstrainableActivator) {
					ParamActivator addConstraint = new ParamActivator(
							SolidDB.Res.br.name(),
							new String[] { SolidDB.Res.aI.name() }, "");
					constraint.addConstraints(new ParamActivator[] { addConstraint });
				}
			}

			name = SolidDB.Var.br.name() + VariableDB.ApiRes.e;
			activator = feaD.getActivator(name);
			constraints = activator.getActivatedBy();

			for (int i = 0; i < constraints.length; i++) {
				ParamActivator constraint = constraints[i];
				if (constraint instanceof ConstrainableActivator) {
					ParamActivator addConstraint = new ParamActivator(
							SolidDB.Res.br.name(),
							new String[] { SolidDB.Res.aK.name() }, "");
					constraint.addConstraints(new ParamActivator[] { addConstraint });
				}
			}
		}
			break;
		}
	}

	/**
	 * The defaults select the first active input of each pair: with br = aI on edges the bp input
	 * is active, and with br = aH on faces the bj input is active. BODY, POINT and POINT_BEAM have
	 * no options and set nothing here.
	 */
	public void setDefaults(FeatureSetup feaD, 
			ApplMode modelProps) {
		switch (loadType) {
		case EDGE:
			feaD.setDefault(ShellDB.Res.b.name(),
					ShellDB.Res.d.name());
			feaD.setDefault(SolidDB.Res.br.name(),
					SolidDB.Res.aI.name());
			feaD.setDefault(SolidDB.Res.bs.name(),
					SolidDB.Res.bH.name());
			break;
		case FACE:
			feaD.setDefault(SolidDB.Res.br.name(),
					SolidDB.Res.aH.name());
			break;
		case EDGE_BEAM:
			feaD.setDefault(SolidDB.Res.br.name(),
					SolidDB.Res.aI.name());
			break;
		}

	}

	public void initSettings(FeatureSetup feaD, 
			ApplMode modelProps) {}

	/**
	 * Returns the load vector in the spatial frame for the current load type. Most types read one
	 * parameter expression; some multiply by a model variable, and FACE may build a
	 * normal-directed load from an amplitude. After the switch, the frequency-study phase factor
	 * and the local-coordinate rotation are applied.
	 */
	public Expression getLoadExpression(
			Appl2Model m, 
			ApplMode modelProps,
			PhysicsFeature feature) {
		Expression loadExp = null;
		Expression quants = null;
		String name = null;

		switch (loadType) {
		case BODY:
			// BODY always multiplies the bd input by Q, and also by ShellDB.Var.d when the
			// instance was built in shell mode.
			name = FeatureUtil.paramName(feature, SolidDB.Var.bd);
			loadExp = m.getParamExpression(name, feature);
			loadExp = loadExp.times(m.getVar(SolidDB.Var.Q));

			if (shellMode)
				loadExp = loadExp.times(m.getVar(ShellDB.Var.d));
			break;
		case FACE:
			name = SolidDB.Var.bj.name() + VariableDB.ApiRes.e;
			// The bj input is active when br is aH; otherwise the load is built from the bv
			// amplitude along the shell normal.
			if (feature.isActive(name)) {
				name = FeatureUtil.paramName(feature, SolidDB.Var.bj);
				loadExp = m.getParamExpression(name, feature);
			} else {
				// The DIMENSIONLESS_DISPLACEMENT quantity is rebuilt in the spatial frame so that
				// it can be added to the spatial normal field below.
				Expression quant = m
						.quantity(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT, new String[] {});
				quants = new Expression(
						modelProps.getSDim(FrameType.spatial),
						null, quant.getValues());

				Expression nVarField = 
                                    ShellUtil.shellNormal(m.getPhysicsInterface());
				nVarField.setFrames(new SpaceDim[] { modelProps
						.getSDim(FrameType.spatial) });

				// The bv value is read as a scalar but placed in the spatial frame so it can
				// multiply the normal vector.
				Expression forceAmp = new Expression(modelProps
						.getSDim(FrameType.spatial), null, feature
						.getParamValue(SolidDB.Var.bv.name())
						.getMatrix(Expression.SCALAR));
				// In linear mode the load is -bv times the normal; otherwise the normal is offset
				// by the dimensionless displacement first, giving -bv times (quants + normal).
				// With bv = 2 in linear mode the result is the normal scaled by -2.
				if (ShellUtil.isLinearMode(modelProps.getModelApplMode()))
					loadExp = forceAmp.negate().times(nVarField);
				else
					loadExp = forceAmp.negate().times(
							quants.plus(nVarField));

				// Every active child with a non-empty selection contributes a factor built from
				// its by parameter: root.phase is added, the sum is multiplied by j and wrapped in
				// exp, and the result is combined with the load through compare with "*". Two such
				// children give two factors.
				if ((feature.feature().size() > 0)
						&& (PlotUtil.hasAnalysis(m.getStudy(), m.getApplMode(), new AnalysisID[] { ComAnalysisID.Frequency })))
					for (Iterator<?> iterator = feature.feature().iterator(); iterator
							.hasNext();) {
						PhysicsFeature child = (PhysicsFeature) iterator.next();
						if (!child.selection().isEmpty() && child.isActive()) {
							Expression phaseExp = m.getParamExpression(
									SolidDB.Var.by.name(), child);                            
							phaseExp.setFrames(new SpaceDim[] { modelProps
									.getSDim(FrameType.spatial) });
							loadExp = loadExp.compare("*",
									phaseExp
											.plus("root.phase")
											.times("j")
											.wrap("exp"));
						}
					}

				if (shellMode)
					loadExp = loadExp.times(m.getVar(ShellDB.Var.d));

				// This branch returns here, so the frame setting, the second phase loop with bx
				// and the local-coordinate transform below are not applied to it; the active bj
				// branch falls through to them.
				return loadExp;
			}

			break;
		case EDGE:
			// bp, when active, is used as it is; otherwise bq is used and multiplied by Q.
			name = SolidDB.Var.bp.name() + VariableDB.ApiRes.e;
			if (feature.isActive(name)) {
				name = FeatureUtil.paramName(feature, SolidDB.Var.bp);
				loadExp = m.getParamExpression(name, feature);
			} else {
				name = FeatureUtil.paramName(feature, SolidDB.Var.bq);
				loadExp = m.getParamExpression(name, feature);
				loadExp = loadExp.times(m.getVar(SolidDB.Var.Q));
			}
			break;
		case POINT:
			name = FeatureUtil.paramName(feature, SolidDB.Var.bw);
			loadExp = m.getParamExpression(name, feature);
			break;
		case EDGE_BEAM:
			// EDGE_BEAM tests the plain bp name without the ApiRes.e suffix; when it is not active
			// the br input is scaled by SolidDB.Var.i instead.
			if (feature.isActive(SolidDB.Var.bp.name())) {
				name = FeatureUtil.paramName(feature, SolidDB.Var.bp);
				loadExp = m.getParamExpression(name, feature);
			} else {
				name = FeatureUtil.paramName(feature, SolidDB.Var.br);
				loadExp = m.getParamExpression(name, feature);
				loadExp = loadExp.times(m.getVar(SolidDB.Var.i));
			}
			break;
		case POINT_BEAM:
			name = FeatureUtil.paramName(feature, SolidDB.Var.bw);
			loadExp = m.getParamExpression(name, feature);
			break;
		}

		// Every case that reaches this point has assigned loadExp, because the switch covers all
		// six load types and only the aD face branch returns early.
		loadExp.setFrames(new SpaceDim[] { modelProps
				.getSDim(FrameType.spatial) });

		// Same phase factor as in the FACE branch, but taken from each child's bx parameter. It
		// runs only when the feature has children and the study contains a Frequency analysis.
		if ((feature.feature().size() > 0)
				&& (PlotUtil.hasAnalysis(m.getStudy(), m.getApplMode(), new AnalysisID[] { ComAnalysisID.Frequency })))
			for (Iterator<?> iterator = feature.feature().iterator(); iterator
					.hasNext();) {
				PhysicsFeature child = (PhysicsFeature) iterator.next();
				if (!child.selection().isEmpty() && child.isActive()) {
					Expression phaseExp = m.getParamExpression(
							SolidDB.Var.bx.name(), child);                    
					phaseExp
							.setFrames(new SpaceDim[] { modelProps
									.getSDim(FrameType.spatial) });
					loadExp = loadExp
							.compare("*",
									phaseExp
											.plus("root.phase")
											.times("j")
											.wrap("exp"));
				}
			}

		// The local-coordinate step runs only when the ApiRes.ay setting is active. A fixed system
		// uses the space dimension's normal; a scripted one, neither fixed nor free, uses the
		// transposed hN variable for beams or the transposed shell normal from ShellFeature
		// otherwise.
		name = VariableDB.ApiRes.ay.name();
		if (feature.isActive(name)) {
			Expression normal = null;

			boolean isFixed = LocalCoordUtil.isFixed(
					m, feature);
			boolean isFree = LocalCoordUtil.isFree(m,
					feature);
			boolean isScripted = !isFixed && !isFree;
			SpaceDim sDim = m.getSDim();

			if (isFixed) {
				normal = sDim.getNormal();
			} else if (isScripted) {
                                if (this.loadType.isBeam()) {
                                    Expression hNField = m.getVar(SolidDB.Var.hN);
                                    normal = hNField.transpose();
                                }
                                else  {
                                    normal = 
                                        ShellFeature.buildNormalVector(m, modelProps, feature);
                                    normal = normal.transpose();
                                }
			}

			// normal stays null only in the free case, and the free case skips this transform, so
			// getMatrix is never called on null here.
			if (!isFree) {
				Expression nVarField = new Expression(modelProps
						.getSDim(FrameType.spatial), null,
						normal.getMatrix());
				loadExp = ExpressionUtil.transform(loadExp, nVarField);
			}

		}

		return loadExp;
	}

	/**
	 * Defines the dd variable on the feature's selection from the raw inputs of the current load
	 * type, marked as a right-hand-side quantity with a unit per type. Phase and local-coordinate
	 * handling follow the same pattern as getLoadExpression, and for EDGE_BEAM in 3D a rotation
	 * term built from getLoadExpression is added.
	 */
	public void defineVariables(Appl2Model m,
			ApplMode modelProps,
			PhysicsFeature feature) {
		Expression loadInput = null;
		SpaceDim sDim = modelProps.getSDim(FrameType.spatial);
		int nsDims = modelProps.getNSDims();

		boolean isTwoDModeBeam = false;

		// The f and a assignments mark the variable as right-hand side, set on the next line; the
		// unit is filled in per load type in the switch.
		VariableInfo addVarInfo = VarAssignUtil.assign(m.variableInfo(),
				new Appl2Model.VarAssign[] {
						Appl2Model.VarAssign.f,
						Appl2Model.VarAssign.a });

		addVarInfo.rightHandSide(true);

		switch (loadType) {
		case BODY:
			Expression dens = m
					.getVar(SolidDB.Var.Q);
			loadInput = new Expression(sDim, null, feature
					.getParamValue(SolidDB.Var.de.name())
					.getMatrix(Expression.VECTOR));

			// As in getLoadExpression, the de input is scaled by Q and, in shell mode, by
			// ShellDB.Var.d.
			loadInput = loadInput.times(dens);

			if (shellMode)
				loadInput = loadInput.times(m.getVar(ShellDB.Var.d));

			addVarInfo.unit("N*m^-1");
			break;
		case FACE:
			loadInput = new Expression(sDim, null, feature
					.getParamValue(SolidDB.Var.di.name())
					.getMatrix(Expression.VECTOR));

			if (shellMode)
				loadInput = loadInput.times(m.getVar(ShellDB.Var.d));

			addVarInfo.unit("N*m^-1");
			break;
		case EDGE:
			// dg is active when bs is bH, the default; otherwise df is used and multiplied by Q.
			if (feature.isActive(SolidDB.Var.dg.name())) {
				loadInput = new Expression(
						sDim,
						null,
						feature.getParamValue(SolidDB.Var.dg.name())
								.getMatrix(Expression.VECTOR));
			} else {
				loadInput = new Expression(
						sDim,
						null,
						feature.getParamValue(SolidDB.Var.df.name())
								.getMatrix(Expression.VECTOR));
				loadInput = loadInput.times(m.getVar(SolidDB.Var.Q));
			}
			addVarInfo.unit("N");
			break;
		case POINT:
			loadInput = new Expression(
					sDim,
					null,
					feature.getParamValue(SolidDB.Var.dy.name())
							.getMatrix(Expression.VECTOR));
			addVarInfo.unit("N*m");
			break;
		case EDGE_BEAM:
			if (nsDims == 3) {
				loadInput = new Expression(
						sDim,
						null,
						feature.getParamValue(SolidDB.Var.dg.name())
								.getMatrix(Expression.VECTOR));
			} else {
				// In 2D the beam input is a single scalar, turned into a 3-vector with that scalar
				// as the last entry. For example dh = "5" becomes ("0", "0", "5").
				loadInput = new Expression(sDim, null, feature
						.getParamValue(SolidDB.Var.dh.name())
						.getMatrix(Expression.SCALAR));

				loadInput = new Expression(sDim, null, new String[] {
						"0",
						"0",
						loadInput.entry(0, 0)
								.toString() });
			}

			// The flag is true only for EDGE_BEAM with nsDims == 3; it starts false, so POINT_BEAM
			// and every other type never reach the rotation block below.
			isTwoDModeBeam = nsDims == 3 ? true : false;
			addVarInfo.unit("N");
			break;
		case POINT_BEAM:
			if (nsDims == 3) {
				loadInput = new Expression(sDim, null, feature
						.getParamValue(SolidDB.Var.dy.name())
						.getMatrix(Expression.VECTOR));
			} else {
				loadInput = new Expression(sDim, null, feature
						.getParamValue(SolidDB.Var.dE.name())
						.getMatrix(Expression.SCALAR));

				loadInput = new Expression(sDim, null, new String[] {
						"0",
						"0",
						loadInput.entry(0, 0)
								.toString() });
			}

			addVarInfo.unit("N*m");
		}

		// The phase factor here uses each child's dD parameter; the structure and conditions are
		// the same as the loops in getLoadExpression.
		if ((feature.feature().size() > 0)
				&& (PlotUtil.hasAnalysis(m.getStudy(), m.getApplMode(), new AnalysisID[] { ComAnalysisID.Frequency })))
			for (Iterator<?> iterator = feature.feature().iterator(); iterator
					.hasNext();) {
				PhysicsFeature child = (PhysicsFeature) iterator.next();
				if (!child.selection().isEmpty() && child.isActive()) {
					Expression phaseExp = m.getParamExpression(
							SolidDB.Var.dD.name(), child);                    
					phaseExp
							.setFrames(new SpaceDim[] { modelProps
									.getSDim(FrameType.spatial) });
					loadInput = loadInput
							.compare("*",
									phaseExp
											.plus("root.phase")
											.times("j")
											.wrap("exp"));
				}
			}

		// Same choice of normal as in getLoadExpression, except that the scripted beam normal is
		// built from the hN name in the material frame instead of read with getVar.
		String name = VariableDB.ApiRes.ay.name();
		if (feature.isActive(name)) {
			Expression normal = null;

			boolean isFixed = LocalCoordUtil.isFixed(
					m, feature);
			boolean isFree = LocalCoordUtil.isFree(m,
					feature);
			boolean isScripted = !isFixed && !isFree;
			SpaceDim sDimm = m.getSDim();

			if (isFixed) {
				normal = sDimm.getNormal();
			} else if (isScripted) {
                                if (this.loadType.isBeam()) {
                                    Expression hNInput = new Expression(modelProps
						.getSDim(FrameType.material),
						new VariableScope(modelProps),
						SolidDB.Var.hN.name(),
						SolidDB.Var.hN.size());
                                    normal = hNInput.transpose();
                                }
                                else  {
                                    normal = ShellFeature.buildNormalVector(m, 
                                            modelProps, feature);
                                    normal = normal.transpose();
                                }                    
			}

			if (!isFree) {
				Expression nVarField = new Expression(modelProps
						.getSDim(FrameType.spatial), null,
						normal.getMatrix());
				loadInput = ExpressionUtil.transform(
						loadInput, nVarField);
			}

			// Runs only inside the ApiRes.ay block, so an EDGE_BEAM load in 3D without active
			// local coordinates gets no rotation term.
			if (isTwoDModeBeam) {
				Expression nField3D = null;
				Expression nField3DInput = new Expression(modelProps
						.getSDim(FrameType.material),
						new VariableScope(modelProps),
						SolidDB.Var.hN.name(),
						SolidDB.Var.hN.size());

				nField3D = new Expression(sDim, null, nField3DInput
						.getValues());

				// The full load is recomputed through getLoadExpression and moved with the hN
				// field before the cross product.
				Expression loadInputExprForRotate = getLoadExpression(m,
						modelProps, feature);
				Expression loadInput3D = ExpressionUtil.transform(
						loadInputExprForRotate, nField3D);

				Expression conVarA = m
						.getVar(SolidDB.Var.ba);
				Expression conVarB = 
                                    m.getVar(SolidDB.Var.bb);

				// Builds the vector (0, first entry of ba, first entry of bb) with nsDims
				// components, the second operand of the cross product.
				Expression rotationMatrixInput = new Expression(
						new SpaceDim(nsDims), null, new String[] {
								"0",
								conVarA.entry(0)
										.asString(),
								conVarB.entry(0)
										.asString() });

				Expression rotationMatrix = loadInput3D
						.cross(rotationMatrixInput);

				// Only the first component of the cross product is kept; with a product (a, b, c)
				// the term becomes (a, 0, 0) before it is transformed back with the transposed hN
				// field and added to the load.
				rotationMatrix.entry(1).set("0");
				rotationMatrix.entry(2).set("0");

				loadInput = loadInput.plus(ExpressionUtil.transform(
						rotationMatrix, nField3D.transpose()));
			}
		}

		// The variable is defined on the feature's own selection with the per-type unit chosen
		// above.
		m.addVariable(SolidDB.Var.dd,
				feature.getTag(), loadInput, feature
						.selection(), new VariableInfo[] { addVarInfo });

		// The space dimension on m is reset to null once the variable has been added.
		m.setSDim((SpaceDim) null);
	}

	public LicenseType[] licenseRequirements()
	{
		return new LicenseType[] { LicenseType.STRUCTURAL_MECHANICS };
	}

	@Override
	protected FeatureHook[] createHooks(ApplMode modelProps, PhysicsFeature feature)
	{
		// The parent's hooks come first and one FeatureInitHook for this feature is appended last.
		Vector<FeatureHook> features = new Vector<FeatureHook>();
		com.zentaria.util.methods.ArrayUtil.addAll(features, super.createHooks(modelProps,
				feature));
		features.add(new FeatureInitHook(feature));

		return features
				.toArray(new FeatureHook[0]);
	}

	@Override
	public void postCreateInit(PhysicsFeature feature) {
		super.postCreateInit(feature);
		// The same hook that createHooks registers is also run once right away, when the feature
		// is created.
		new FeatureInitHook(feature).doHook();
	}

	@Override
	public final String[] getOverwrittenBy(IApplMode mode, 
			int selDim) {
		// "_STRUCTURAL_LOAD" is placed before the names returned by the parent.
		return ArrayUtil.prepend("_STRUCTURAL_LOAD", super
				.getOverwrittenBy(mode, selDim));
	}

	public IApplFeature.Type getType() {
		return IApplFeature.Type.CONTRIBUTING;
	}

	protected LicenseType[] modeLicenseRequirements(IApplMode mode) {
		return new LicenseType[] { LicenseType.STRUCTURAL_MECHANICS };
	}

	/**
	 * Returns the icon names for this load. A moment icon appears only when the first active
	 * moment-like input is non-zero, and the load icon is dropped only when the moment is non-zero
	 * and the first active force input is zero.
	 */
	public String[] getSymbolIcon(PhysicsFeature feature) {
		boolean forceIsZero = true;
		boolean momentIsZero = true;        
		String symbolLoad = null;
		String symbolMoment = null;

		switch (loadType) {
		case BODY:
			symbolLoad = "bcsymb_sme_body_load.png";
			break;
		case FACE:
		case EDGE:
		case EDGE_BEAM:
			symbolLoad = "bcsymb_sme_boundary_load.png";
			symbolMoment = "bcsymb_sme_edge_moment.png";

			// Only the first active name in each list decides its flag; if none is active the flag
			// stays true, as if that input were zero.
			String[] feaInputLoad = new String[] {
				SolidDB.Var.bp.name(),
				SolidDB.Var.br.name(),
				SolidDB.Var.bq.name(),
				SolidDB.Var.bj.name() };

			for (String inputName : feaInputLoad) {
				if (feature.isActive(inputName)) {
					forceIsZero = feature.getParamValue(inputName)
							.isZero();
					break;
				}
			}

			String[] feaInputMoment = new String[] {
				SolidDB.Var.dg.name(),
				SolidDB.Var.dh.name(),
				SolidDB.Var.df.name(),
				SolidDB.Var.di.name() };

			for (String inputName : feaInputMoment) {
				if (feature.isActive(inputName)) {
					momentIsZero = feature.getParamValue(inputName)
							.isZero();
					break;
				}
			}
                        
			break;
		case POINT:
		case POINT_BEAM:
			symbolLoad = "bcsymb_sme_point_load.png";
			symbolMoment = "bcsymb_sme_point_moment.png";

			// The point kinds read bw directly, without checking whether it is active.
			forceIsZero = feature.getParamValue(SolidDB.Var.bw.name())
					.isZero();

			String[] feaInputMoment2D = new String[] {
				SolidDB.Var.dE.name(),
				SolidDB.Var.dy.name() };            

			for (String inputName : feaInputMoment2D) {
				if (feature.isActive(inputName)) {
					momentIsZero = feature.getParamValue(inputName)
							.isZero();
					break;
				}
			}            
			break;
		default:
			return null;
		}
		// With moment zero only the load icon is returned, even if the force is also zero; with
		// force zero and moment non-zero only the moment icon; otherwise both. BODY never sets its
		// moment flag to false, so it always gets the load icon alone.
		String[] symbols;
		if (momentIsZero)
			symbols = new String[] { symbolLoad };
		else if (forceIsZero)
			symbols = new String[] { symbolMoment };
		else
			symbols = new String[] { symbolLoad, symbolMoment };
		return symbols;
	}

	/**
	 * Only a FACE load whose br option equals aD, the normal-directed case, reports
	 * NORMAL_REVERSED; every other type or choice reports DEFAULT.
	 */
	public IPhysicsSymbol.SymbolType getSymbolType(PhysicsFeature feature) {
		switch (loadType) {
		case FACE:
			String valueStr = feature.getParamValue(SolidDB.Res.br.name()).get();
			if (valueStr.equals(SolidDB.Res.aD.name()))
				return IPhysicsSymbol.SymbolType.NORMAL_REVERSED;
			break;
		}

		return IPhysicsSymbol.SymbolType.DEFAULT;
	}

    /**
     * Adds the weak contribution: the load from getLoadExpression, wrapped in linper for a
     * linear-perturbation feature, is dotted with the test function of the displacement field in
     * the spatial frame. The result is restricted to the feature's entity dimension in the
     * material frame and added on the feature's selection.
     */
    public void addToModel(Appl2Model m, 
                                      ApplMode modelProps, 
                                      PhysicsFeature feature) {
        Expression loadInput = getLoadExpression(m, modelProps, feature);

        Expression displacementVar = 
                m.quantity(PhysicalQuantityID.DISPLACEMENT, new String[] {});

        // The displacement quantity is rebuilt in the spatial frame so that its test function
        // matches the frame of the load vector.
        Expression displacementVarField = new Expression(modelProps
                                                .getSDim(FrameType.spatial), 
                                                null, displacementVar.getValues());

        if (FeatureUtil.isLinearPerturbation(feature))
            loadInput = loadInput.wrap("linper");

        Expression res = loadInput.dot(displacementVarField.test());
        VariableInfo vInfo = m.weakInfo(m.getWeakOrder(), FrameType.material);
        m.addWeak(res.forDimension(modelProps.getSDim(FrameType.material), feature.getEdim()), 
                (Selection) feature.selection(), vInfo);
    }

    public void initModel(Appl2Model m, 
                                  ApplMode modelProps, 
                                  PhysicsFeature feature) {         
    }

    /**
     * Builds the equations shown for this load. BODY and FACE start from SolidEquations, EDGE,
     * POINT and POINT_BEAM from two lines, one for the force (bc) and one for the moment (dF), and
     * EDGE_BEAM uses LoadEquationSet alone.
     */
    public EquationSet createEquations(StudyFeature study, 
                              PhysicsFeature feature, 
                              ApplMode modelProps) {
        int nsDims = modelProps.getNSDims();
        EquationSet eqSet = new EquationSet();
        Equation lhs1, lhs2, rhs1, rhs2, rhs3, rhs4;
        LoadEquationSet eqs = null;
        switch (loadType) {
        case BODY:
            SolidEquations eq = new SolidEquations(modelProps, study, false, true, false);
            eqSet.add(eq);
            break;
        case FACE:
            eq = new SolidEquations(modelProps, study, false, true, false);
            eqSet.add(eq);

            lhs1 = new Equation(SolidDB.Var.bd.symbol() + " = ");
            rhs1 = (new Equation()).fraction(SolidDB.Var.bj.symbol(),
                            SolidDB.Var.Q.symbol()).asVector();

            lhs2 = new Equation(SolidDB.Var.de.symbol() + " = ");
            rhs2 = (new Equation()).fraction(SolidDB.Var.di.symbol(),
                            SolidDB.Var.Q.symbol()).asVector();
        
            eqSet.add(lhs1.append(rhs1).newLine().append(lhs2).append(rhs2));
            // A second line for the normal-directed form, with bj equal to minus bv times N, is
            // added only when br is aD.
            if (feature.getParamValue(SolidDB.Res.br.name()).get().equals(SolidDB.Res.aD.name())) {
                lhs1 = new Equation(SolidDB.Var.bj.symbol() + " = - ");            	
                rhs3 = (new Equation(SolidDB.Var.bv.symbol()).asVector());
                rhs4 = new Equation(ShellDB.Var.N.symbol());
                eqSet.add(lhs1.append(rhs3).append(rhs4));
            }
            break;
        case EDGE:
            lhs1 = new Equation(SolidDB.Var.bc.symbol() + " = ");            
            rhs1 = new Equation();
            // An input appears in the right-hand side only when it is active; for bq and df, Q is
            // appended after it.
            if (feature.isActive(SolidDB.Var.bp.name()))
                rhs1.appendSymbol(SolidDB.Var.bp.symbol()).asVector();

            if (feature.isActive(SolidDB.Var.bq.name()))
            {
                rhs1.appendSymbol(SolidDB.Var.bq.symbol()).asVector();
                rhs1.appendSymbol(SolidDB.Var.Q.symbol());
            }

            lhs2 = new Equation(SolidDB.Var.dF.symbol() + " = ");            
            rhs2 = new Equation();
            if (feature.isActive(SolidDB.Var.dg.name()))
                rhs2.appendSymbol(SolidDB.Var.dg.symbol()).asVector();

            if (feature.isActive(SolidDB.Var.df.name()))
            {
                rhs2.appendSymbol(SolidDB.Var.df.symbol()).asVector();
                rhs2.appendSymbol(SolidDB.Var.Q.symbol());
            }
            eqSet.add(lhs1.append(rhs1).newLine().append(lhs2).append(rhs2));
            break;
        case POINT:
            lhs1 = new Equation(SolidDB.Var.bc.symbol() + " = ");            	
            rhs1 = (new Equation(SolidDB.Var.bw.symbol())).asVector();
            lhs2 = new Equation(SolidDB.Var.dF.symbol() + " = ");            	
            rhs2 = (new Equation(SolidDB.Var.dy.symbol())).asVector();
            eqSet.add(lhs1.append(rhs1).newLine().append(lhs2).append(rhs2));
            break;
        case EDGE_BEAM:
            eqs = new LoadEquationSet(modelProps, feature, study, true);
            // The set built above is replaced with LoadEquationSet, so nothing added earlier in
            // this method is kept for EDGE_BEAM.
            eqSet = eqs;
            break;
        case POINT_BEAM:
            lhs1 = new Equation(SolidDB.Var.bc.symbol() + " = ");            	
            rhs1 = new Equation(SolidDB.Var.bw.symbol()).asVector();
            lhs2 = new Equation(SolidDB.Var.dF.symbol() + " = ");            	
            rhs2 = new Equation(SolidDB.Var.dy.symbol()).asVector();
			// In 2D the moment line is replaced with "M = " followed by dO, in place of dF and dy.
			if (nsDims == 2)
			{
				lhs2 = new Equation("M = ");            	            
				rhs2 = new Equation(SolidDB.Var.dO.symbol()).asVector();
			}
			eqSet.add(lhs1.append(rhs1).newLine().append(lhs2).append(rhs2));
			break;
		default:
			break;
		}
		return eqSet;
	}
}

/*
 * Serves as the base for shell prescribed features. It stores an order that fixes the supported
 * dimension and adds a spatial-frame ShellFeatureVariable. It creates a translational quantity and
 * a rotational one, and builds one constraint set for both. The constructor chooses the resource,
 * and subclasses replace createQuantities and buildEquations to change the variables and the
 * constraint builder. The overwrite lists, domain types and selection filters tie the feature to
 * shell entities and to the two quantity IDs.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.util.AdjacentSelectionFilter;
import com.zentaria.applapi.util.DimensionSelectionFilter;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.sme.modes.shell.ShellFeatureVariable;
import com.zentaria.solid.equations.constraints.ConstraintEquations;
import com.zentaria.solid.features.sme.SmePrescribedFeature;
import com.zentaria.applapi.SubFeature;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.RotationReference;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;
import com.zentaria.util.methods.ArrayMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.zentaria.applapi.util.VariableReference;

public class ShellFeatureBase extends SmePrescribedFeature
		implements SubFeature {
	/**
	 * Entity dimension the feature works on. The super constructor, getSupportedDims and the
	 * ShellFeatureVariable created in addFeatures all receive it.
	 */
	protected int order;

	public ShellFeatureBase(ApplMode appl, int order) {
		// The default resource is SolidDB.Res.dQ; ShellDisplacementFeature passes its own through
		// the three-argument form.
		this(appl, SolidDB.Res.dQ, order);
	}

	public ShellFeatureBase(ApplMode appl, SolidDB.Res res, int order) {
		super(res, order, appl);
		this.order = order;
	}

	public int[] getSupportedDims(ApplMode appl, int eqFrames) {
		return new int[]{this.order};
	}

	protected void addFeatures(List<SubFeature> featureL) {
		featureL.add(new ShellFeatureVariable(this.order, FrameType.spatial));
	}

	@Override
	public DomainType[] getDomainTypes(int edim, ApplMode appl) {
		DomainType[] types = super.getDomainTypes(edim, appl);
		// When the model's boundary dimension equals the shell dimension, the parent's types are
		// passed through SolidModeUtil.shellDomainTypes; otherwise they are returned unchanged.
		if (appl.getSDimMax() - 1 == SolidModeUtil.shellDim()) {
			return SolidModeUtil.shellDomainTypes(types);
		}
		return types;
	}

	protected SubFeature[] createQuantities() {
		List phQuants = new ArrayList();
		// The displacement quantity uses SolidDB.Var.gZ with integer argument 1. The
		// dimensionless-displacement quantity uses SolidDB.Var.hd with RotationReference(false,
		// true).
		phQuants.add(new ShellPrescribedDisplacement(SolidDB.Res.dQ
				.descr(), SolidDB.Var.gZ, SolidDB.Res.al, 
			SolidDB.Var.gO, SolidDB.Var.gW, 
			SolidDB.Var.gX, 1, PhysicalQuantityID.DISPLACEMENT, new VariableReference(
			SolidDB.Var.gZ)));

		phQuants.add(new ShellPrescribedDisplacement(SolidDB.Res.dR
				.descr(), SolidDB.Var.hd, SolidDB.Res.an, 
			SolidDB.Var.gj, SolidDB.Var.gq, 
			SolidDB.Var.gr, 1, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT, new RotationReference(
			false, true)));

		return (SubFeature[]) phQuants.toArray(new SubFeature[0]);
	}

	@Override
	protected SubFeature[] makeSubFeatures() {
		List theList = new ArrayList();
		// The parent's sub-features come first, in their original order, and this feature is
		// appended last.
		com.zentaria.util.methods.ArrayUtil.addAll(theList, super.makeSubFeatures());
		theList.add(this);
		return (SubFeature[]) theList.toArray(new SubFeature[0]);
	}

	public final String[] getOverwrittenBy(IApplMode amode, int i) {
		return new String[]{PhysicalQuantityID.DISPLACEMENT
				.name().toLowerCase(Locale.ENGLISH), 
			PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT
				.name().toLowerCase(Locale.ENGLISH)};
	}

	public String[] getOverwrites(IApplMode amode, int i) {
		// Only an EXCLUSIVE feature overwrites the two quantity names; any other type overwrites
		// nothing.
		if (getType().equals(IApplFeature.Type.EXCLUSIVE))
			return getOverwrittenBy(amode, i);
		return new String[0];
	}

	public void setDefaults(FeatureSetup setup, ApplMode appl) {
		// The parameter is defined and defaulted only when order < 2 in 3D; defineProperties uses
		// the same condition.
		if ((this.order < 2) && (appl.getNSDims() == 3))
			setup.setDefault(ShellDB.Res.b
					.name(), ShellDB.Res.d.name());
	}

	public void defineProperties(FeatureSetup setup, ApplMode appl) {
		if ((this.order < 2) && (appl.getNSDims() == 3)) {
			setup.addParam(ShellDB.Res.b
					.name(), ShellDB.Res.b.descr());
		}
	}

	public void defineAllowedValues(FeatureSetup setup, ApplMode appl) {
	}

	public void defineLayout(FeatureSetup setup, ApplMode appl) {
	}

	public void defineDependencies(FeatureSetup setup, ApplMode appl) {
	}

	public ISelectionFilter getSelectionFilter(Physics ph, PhysicsFeature ft) {
		// A feature on the shell dimension is filtered by dimension. At any other edim it selects
		// entities adjacent to shell-dimension entities.
		if (ft.getEdim() == SolidModeUtil.shellDim()) {
			return new DimensionSelectionFilter(ph, ft, SolidModeUtil.shellDimensions(),
				ft.getEdim());
		}
		return new AdjacentSelectionFilter(ph, ft, SolidModeUtil.shellDimensions(), false, 
			ft.getEdim(), SolidModeUtil.shellDim());
	}

	public EquationSet buildEquations(StudyFeature sf, PhysicsFeature ft, ApplMode appl) {
		// This uses buildPrescribed, not the full variant, for both IDs, and merges the
		// dimensionless set into the displacement set before returning it.
		EquationSet equations = ConstraintEquations.buildPrescribed(sf, ft, appl,
				PhysicalQuantityID.DISPLACEMENT);
		equations.add(ConstraintEquations.buildPrescribed(sf, ft,
				appl, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT));

		return equations;
	}
}

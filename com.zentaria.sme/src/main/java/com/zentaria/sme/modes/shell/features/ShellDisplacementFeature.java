/*
 * Builds a shell prescribed-displacement feature on top of ShellFeatureBase, with its own
 * resource, its own pair of quantities and the "full" constraint builder. createQuantities
 * supplies the translational quantity and the rotational one, and buildEquations joins the
 * constraint sets for the same two PhysicalQuantityIDs into one EquationSet.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.constraints.ConstraintEquations;
import com.zentaria.applapi.SubFeature;
import com.zentaria.solid.util.RotationReference;
import com.zentaria.solid.util.SolidDB;

import java.util.ArrayList;
import java.util.List;
import com.zentaria.applapi.util.VariableReference;

public class ShellDisplacementFeature extends ShellFeatureBase {
	public ShellDisplacementFeature(ApplMode appl, int order)
	{
		// SolidDB.Res.a takes the place of SolidDB.Res.dQ, which the two-argument base constructor
		// would pass; the base stores order and reports it from getSupportedDims.
		super(appl, SolidDB.Res.a, order);
	}

	@Override
	protected SubFeature[] createQuantities()
	{
		List phQuants = new ArrayList();
		// The quantities are the same kinds as in the base, but they use SolidDB.Var.a and
		// SolidDB.Var.j, the integer argument is 2 instead of 1, and the RotationReference first
		// flag is true.
		phQuants.add(new ShellPrescribedDisplacement(SolidDB.Res.a.descr(), SolidDB.Var.a, SolidDB.Res.al, SolidDB.Var.gO, SolidDB.Var.gW, SolidDB.Var.gX, 2, PhysicalQuantityID.DISPLACEMENT, 
			new VariableReference(SolidDB.Var.a)));

		phQuants.add(new ShellPrescribedDisplacement(SolidDB.Res.e.descr(), SolidDB.Var.j, SolidDB.Res.an, SolidDB.Var.gj, SolidDB.Var.gq, SolidDB.Var.gr, 2, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT, 
			new RotationReference(true, true)));

		return (SubFeature[]) phQuants.toArray(new SubFeature[0]);
	}

	@Override
	public EquationSet buildEquations(StudyFeature sf, PhysicsFeature ft, ApplMode appl)
	{
		// The displacement set is built first and the dimensionless set is appended to it. Both
		// IDs match the ones given to the quantities in createQuantities.
		EquationSet equations = ConstraintEquations.buildPrescribedFull(sf, ft, appl, PhysicalQuantityID.DISPLACEMENT);
		equations.add(ConstraintEquations.buildPrescribedFull(sf, ft, appl, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT));
		return equations;
	}
}

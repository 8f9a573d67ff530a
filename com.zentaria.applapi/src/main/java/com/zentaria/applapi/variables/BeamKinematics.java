package com.zentaria.applapi.variables;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The strains of a beam on the edges of an interface, from its displacement u and its rotation
 * theta along the edge's tangent t1 (the geometry's variables t1x, t1y, t1z): the axial strain
 * t1.du/ds, the curvature dtheta/ds (its first component the twist, the others the bending
 * curvatures) and the curvature's derivative along the edge.
 */
public final class BeamKinematics {

    private BeamKinematics() {
    }

    /** The axial strain: the derivative of the displacement along the edge, along the edge. */
    public static Expression axialStrain(Appl2Model model) {
        SpaceDim space = model.getSDim();
        return tangent(space).contract(alongEdge(model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT), space));
    }

    /** The curvature: the derivative of the rotation along the edge. */
    public static Expression curvature(Appl2Model model) {
        SpaceDim space = model.getSDim();
        return alongEdge(model.getDependentVariable(PhysicalQuantityID.PLANEANGLE), space);
    }

    /** The derivative of the curvature along the edge. */
    public static Expression curvatureGradient(Appl2Model model) {
        SpaceDim space = model.getSDim();
        return alongEdge(curvature(model), space);
    }

    /** The tangent of the edge: t1 followed by each coordinate. */
    private static Expression tangent(SpaceDim space) {
        return new Expression(space, null, "t1", new int[] { space.getNSDims(), 1 });
    }

    /** The derivative along the edge, d/ds = t1.grad, of each component. */
    private static Expression alongEdge(Expression field, SpaceDim space) {
        return field.tangentialGradient(space).times(tangent(space));
    }
}

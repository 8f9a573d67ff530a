/*
 * Declares a point feature that adds a species source qp at points through a point delta function,
 * for whichever quantity the caller passes.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * A species source at points.
 */
public class PointSourceFeature extends TransportFeature {

    public PointSourceFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("PointSource", "Point_source", "ps", mode, quantityId, Type.CONTRIBUTING, POINTS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // kg/s carries no length unit: in 3D the point delta carries 1/m^3, turning qp into the
        // kg/(m^3*s) of R_i.
        addScalar("qp", "Point_source", "0[kg/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "R_i=\\dot{q}_p\\delta_{point}" };
    }
}

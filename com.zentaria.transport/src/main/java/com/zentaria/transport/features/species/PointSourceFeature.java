/*
 * Defines a contributing point feature that adds a source qp, in mol per second, to the reaction
 * term R through a point delta.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A species source at points.
 */
public class PointSourceFeature extends TransportFeature {

    public PointSourceFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("PointSource", "Point_source", "ps", mode, quantityId, Type.CONTRIBUTING, POINTS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The unit has no length in it, unlike the line source's mol/(m*s).
        addScalar("qp", "Point_source", "0[mol/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "R=\\dot{q}_p\\delta_{point}" };
    }
}

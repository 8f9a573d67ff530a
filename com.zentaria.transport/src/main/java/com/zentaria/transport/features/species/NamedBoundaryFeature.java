package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A boundary feature of a species transport interface named by its entry in a transport name
 * table: a species source along lines on its boundaries.
 */
public class NamedBoundaryFeature extends TransportFeature {

    public NamedBoundaryFeature(ResourceDataBase res, ApplMode mode, PhysicalQuantityID quantityId) {
        super(res, mode, quantityId, Type.CONTRIBUTING, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("ql", "Line_source", "0[mol/(m*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "R=\\dot{q}_l\\delta_{line}" };
    }
}

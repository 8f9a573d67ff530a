package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A mass source along lines (edges in 3D, points in 2D), named by its entry in a transport name
 * table.
 */
public class LineMassSource extends TransportFeature {

    public LineMassSource(ResourceDataBase res, ApplMode mode, PhysicalQuantityID quantityId) {
        super(res, mode, quantityId, Type.CONTRIBUTING, EDGES);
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

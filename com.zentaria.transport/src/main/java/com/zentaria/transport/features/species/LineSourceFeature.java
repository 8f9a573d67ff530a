/*
 * Defines a contributing feature on edges that adds a line source ql, in mol per metre per second,
 * to the reaction term R, weighted by a line delta.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A species source along lines (edges in 3D).
 */
public class LineSourceFeature extends TransportFeature {

    public LineSourceFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("LineSource", "Line_source", "ls", mode, quantityId, Type.CONTRIBUTING, EDGES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("ql", "Line_source", "0[mol/(m*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // This is the same equation string that LineMassSource and NamedBoundaryFeature return.
        return new String[] { "R=\\dot{q}_l\\delta_{line}" };
    }
}

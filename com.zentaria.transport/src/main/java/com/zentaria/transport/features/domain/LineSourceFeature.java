/*
 * Declares an edge feature that adds a species source per unit length, ql, placed on lines through
 * a line delta function.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * A species source along lines (edges in 3D).
 */
public class LineSourceFeature extends TransportFeature {

    public LineSourceFeature(ApplMode mode) {
        super("LineSource", "Line_source", "ls", mode, PhysicalQuantityID.MASSFRACTION, Type.CONTRIBUTING, EDGES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The unit kg/(m*s) is mass per length per time; in 3D the line delta carries 1/m^2,
        // turning ql into the kg/(m^3*s) of R_i.
        addScalar("ql", "Line_source", "0[kg/(m*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "R_i=\\dot{q}_l\\delta_{line}" };
    }
}

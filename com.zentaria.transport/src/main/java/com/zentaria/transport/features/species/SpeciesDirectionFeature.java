/*
 * Defines a contributing source feature whose entity dimension, edim (0 to 2), selects its name,
 * description, tag, setting and unit from three parallel arrays. getAllowedEDims restricts the
 * feature to that one dimension.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A source of a species concentrated on entities of a given dimension below the domains: points
 * (0), edges (1) or, in 3D, boundaries (2).
 */
public class SpeciesDirectionFeature extends TransportFeature {

    /**
     * The three arrays are indexed by edim, so they must stay the same length and in the same
     * order. An edim outside 0 to 2 throws ArrayIndexOutOfBoundsException while the constructor
     * evaluates its super arguments.
     */
    private static final String[] NAMES = { "PointSource", "LineSource", "BoundarySource" };
    private static final String[] DESCRS = { "Point_source", "Line_source", "Boundary_source" };
    private static final String[] UNITS = { "[kg/s]", "[kg/(m*s)]", "[kg/(m^2*s)]" };

    private final int edim;

    public SpeciesDirectionFeature(ApplMode mode, int edim, PhysicalQuantityID quantityId) {
        super(NAMES[edim], DESCRS[edim], "src" + edim, mode, quantityId, Type.CONTRIBUTING, BOUNDARIES);
        this.edim = edim;
    }

    @Override
    public int[] getAllowedEDims(IApplMode applMode, int sdim) {
        return new int[] { this.edim };
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // For edim 1 this adds q1 with description Line_source and default 0[kg/(m*s)].
        addScalar("q" + this.edim, DESCRS[this.edim], "0" + UNITS[this.edim]);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // For edim 1 this gives R=\dot{q}_1\delta_{1}.
        return new String[] { "R=\\dot{q}_" + this.edim + "\\delta_{" + this.edim + "}" };
    }
}

/*
 * Builds a mass source for one entity dimension edim; edim picks the name, description, unit and
 * symbol, is the only dimension allowed, and appears as the delta index in the source term.
 */
package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.IApplMode;

/**
 * A mass source of a porous medium flow concentrated on entities of a given dimension below the
 * domains: points (0), edges (1) or, in 3D, boundaries (2).
 */
public class DirectionFeature extends TransportFeature {

    /**
     * These three tables are indexed by edim, so edim must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException in the constructor.
     */
    private static final String[] NAMES = { "PointMassSource", "LineMassSource", "BoundaryMassSource" };
    private static final String[] DESCRS = { "Point_mass_source", "Line_mass_source", "Boundary_mass_source" };
    private static final String[] UNITS = { "[kg/s]", "[kg/(m*s)]", "[kg/(m^2*s)]" };

    private final int edim;

    /**
     * For edim 1 the feature is LineMassSource with short name msrc1, and its parameter Qm1
     * defaults to 0[kg/(m*s)].
     */
    public DirectionFeature(ApplMode mode, int edim) {
        super(NAMES[edim], DESCRS[edim], "msrc" + edim, mode, Type.CONTRIBUTING, BOUNDARIES);
        this.edim = edim;
    }

    @Override
    public int[] getAllowedEDims(IApplMode applMode, int sdim) {
        // Returns only edim, whatever the space dimension sdim is.
        return new int[] { this.edim };
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Qm" + this.edim, DESCRS[this.edim], "0" + UNITS[this.edim]);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\nabla\\cdot(\\rho\\mathbf{u})=Q_{m," + this.edim + "}\\delta_{" + this.edim + "}" };
    }
}

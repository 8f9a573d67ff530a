package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A source of the species: in the domains, or concentrated on entities of a given dimension below
 * the boundaries (points, and in 3D edges).
 */
public class SpeciesSource extends TransportFeature {

    private final int edim;

    /** A source in the domains. */
    public SpeciesSource(ApplMode mode, PhysicalQuantityID quantityId) {
        super("SpeciesSource", "Species_source", "ss", mode, quantityId, Type.CONTRIBUTING, DOMAINS);
        this.edim = -1;
    }

    /** A source on the entities of the given dimension: points (0) or edges (1). */
    public SpeciesSource(ApplMode mode, int edim, PhysicalQuantityID quantityId) {
        super(edim == 0 ? "PointSource" : "LineSource", edim == 0 ? "Point_source" : "Line_source", edim == 0 ? "ps" : "ls", mode,
                quantityId, Type.CONTRIBUTING, edim == 0 ? POINTS : EDGES);
        this.edim = edim;
    }

    @Override
    public int[] getAllowedEDims(IApplMode applMode, int sdim) {
        return this.edim < 0 ? super.getAllowedEDims(applMode, sdim) : new int[] { this.edim };
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        if (this.edim < 0)
            addScalar("S", "Source", "0[mol/(m^3*s)]");
        else if (this.edim == 0)
            addScalar("qp", "Point_source", "0[mol/s]");
        else
            addScalar("ql", "Line_source", "0[mol/(m*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        if (this.edim < 0)
            return new String[] { "R=S" };
        return new String[] { this.edim == 0 ? "R=\\dot{q}_p\\delta_{point}" : "R=\\dot{q}_l\\delta_{line}" };
    }
}

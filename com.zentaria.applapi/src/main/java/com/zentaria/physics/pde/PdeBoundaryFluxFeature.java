package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A flux or source on the edges of the boundaries.
 */
public class PdeBoundaryFluxFeature extends PdeFeature {

    public PdeBoundaryFluxFeature(ApplMode mode) {
        super("BoundaryFluxSource", "Boundary_flux_source", "bflux", mode, Type.CONTRIBUTING, EDGES, "-\\mathbf{n}\\cdot\\mathbf{\\Gamma} = g - qu", "g", "q");
    }
}

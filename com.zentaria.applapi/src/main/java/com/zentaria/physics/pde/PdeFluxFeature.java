package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A flux or source g - qu on the boundaries: -n.Gamma = g - qu.
 */
public class PdeFluxFeature extends PdeFeature {

    public PdeFluxFeature(ApplMode mode) {
        super("FluxSource", "Flux_source", "flux", mode, Type.CONTRIBUTING, BOUNDARIES, "-\\mathbf{n}\\cdot\\mathbf{\\Gamma} = g - qu", "g", "q");
    }
}

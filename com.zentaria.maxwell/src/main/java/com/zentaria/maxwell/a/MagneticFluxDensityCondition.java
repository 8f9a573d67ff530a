/*
 * Declares an exclusive boundary feature for a given normal magnetic flux density, with one
 * parameter, Bn, defaulting to 0[T], and one equation string.
 */
package com.zentaria.maxwell.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.features.MaxwellFeature;

/**
 * A boundary through which the given normal magnetic flux density enters.
 */
public class MagneticFluxDensityCondition extends MaxwellFeature {

    public MagneticFluxDensityCondition(ApplMode mode) {
        super("MagneticFluxDensity", "Magnetic_flux_density", "mfd", mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "Bn", "0[T]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        // The minus sign flips n·B, so a positive Bn counts flux running against n.
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{B}=B_n" };
    }
}

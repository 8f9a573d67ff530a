package com.zentaria.maxwell.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.features.MaxwellFeature;

/**
 * An external magnetic flux density in the domains (of permanent magnets, for instance), added to
 * the flux that the field drives.
 */
public class ExternalMagneticFluxDensity extends MaxwellFeature {

    public ExternalMagneticFluxDensity(ApplMode mode) {
        super("ExternalMagneticFluxDensity", "External_magnetic_flux_density", "emfd", mode, Type.CONTRIBUTING, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "Bext", "0[T]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\mathbf{B}=\\mu_0\\mu_r\\mathbf{H}+\\mathbf{B}_{ext}" };
    }
}

/*
 * Adds an external term to the constitutive relation of the domains. It uses a current density in
 * current-carrying interfaces and a remanent displacement in electrostatics.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * An externally generated current density in the domains; in electrostatics, a remanent
 * displacement.
 */
public class ExternalCurrentDensity extends MaxwellFeature {

    public ExternalCurrentDensity(ApplMode mode) {
        super("ExternalCurrentDensity", "External_current_density", "ecd", mode, Type.CONTRIBUTING, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        // These are Je in A/m^2 when a frequency study is valid, otherwise Dr in C/m^2.
        return carriesCurrent(mode) ? new String[] { "Je", "0[A/m^2]" } : new String[] { "Dr", "0[C/m^2]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        // The added term sits beside sigma E in J, or beside eps0 epsr E in D.
        return new String[] { carriesCurrent(mode) ? "\\mathbf{J}=\\sigma\\mathbf{E}+\\mathbf{J}_e" : "\\mathbf{D}=\\varepsilon_0\\varepsilon_r\\mathbf{E}+\\mathbf{D}_r" };
    }
}

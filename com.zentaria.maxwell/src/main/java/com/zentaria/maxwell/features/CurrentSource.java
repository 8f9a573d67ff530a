/*
 * Adds a volume source to the domain's divergence equation. The parameter's name, unit and
 * equation all switch on whether the interface carries currents.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A volume current source in the domains; in electrostatics, a space charge density.
 */
public class CurrentSource extends MaxwellFeature {

    public CurrentSource(ApplMode mode) {
        super("CurrentSource", "Current_source", "cs", mode, Type.CONTRIBUTING, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        // The name changes as well as the unit, so a node holds either Qj (A/m^3) or rhoq (C/m^3),
        // never both.
        return carriesCurrent(mode) ? new String[] { "Qj", "0[A/m^3]" } : new String[] { "rhoq", "0[C/m^3]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        // This is the divergence of J equal to Q in current interfaces, and of D equal to rho in
        // electrostatics.
        return new String[] { carriesCurrent(mode) ? "\\nabla\\cdot\\mathbf{J}=Q_{j,v}" : "\\nabla\\cdot\\mathbf{D}=\\rho_v" };
    }
}

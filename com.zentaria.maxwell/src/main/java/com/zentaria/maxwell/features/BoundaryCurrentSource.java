/*
 * Declares a contributing boundary feature whose parameter and equation depend on
 * carriesCurrent(mode): a current source Qjs in A/m^2, or else a surface charge rhoqs in C/m^2.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A current source on boundaries; in electrostatics, a surface charge between two domains.
 */
public class BoundaryCurrentSource extends MaxwellFeature {

    public BoundaryCurrentSource(ApplMode mode) {
        super("BoundaryCurrentSource", "Boundary_current_source", "bcs", mode, Type.CONTRIBUTING, BOUNDARIES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return carriesCurrent(mode) ? new String[] { "Qjs", "0[A/m^2]" } : new String[] { "rhoqs", "0[C/m^2]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        String source = carriesCurrent(mode) ? "Q_{j,s}" : "\\rho_s";
        // If flux(mode) gave D, this would read -n·(D_1-D_2)=ρ_s: the jump between the fluxes on
        // the two sides equals the source.
        return new String[] { "-\\mathbf{n}\\cdot(" + flux(mode) + "_1-" + flux(mode) + "_2)=" + source };
    }
}

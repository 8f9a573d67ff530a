/*
 * Places a dipole source at points. Its moment parameter and its equation both switch with the
 * interface, through carriesCurrent and flux.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A current dipole in points; in electrostatics, an electric point dipole.
 */
public class CurrentDipole extends MaxwellFeature {

    public CurrentDipole(ApplMode mode) {
        super("CurrentDipole", "Current_dipole", "cd", mode, Type.CONTRIBUTING, POINTS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        // The unit follows the interface: A*m when a frequency study is among its valid analyses,
        // C*m otherwise.
        return new String[] { "p", carriesCurrent(mode) ? "0[A*m]" : "0[C*m]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        // This gives the divergence of J in current-carrying interfaces and of D in
        // electrostatics.
        return new String[] { "\\nabla\\cdot" + flux(mode) + "=-\\mathbf{p}\\cdot\\nabla\\delta" };
    }
}

/*
 * Contributes a magnetic dipole at points, stated as a magnetization concentrated by a delta
 * function.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A magnetic point dipole of the given moment.
 */
public class MagneticPointDipole extends MaxwellFeature {

    public MagneticPointDipole(ApplMode mode) {
        super("MagneticPointDipole", "Magnetic_point_dipole", "mpd", mode, Type.CONTRIBUTING, POINTS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        // The moment m is in A*m^2, with a default of zero, so a new node contributes nothing
        // until it is set.
        return new String[] { "m", "0[A*m^2]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        // This feature states the same equation in every interface, with no switch on
        // carriesCurrent or flux.
        return new String[] { "\\mathbf{M}=\\mathbf{m}\\,\\delta" };
    }
}

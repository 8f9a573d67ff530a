/*
 * Declares an exclusive boundary feature that holds the magnetic scalar potential at zero; it
 * overrides no parameters, so its one equation is a fixed constraint.
 */
package com.zentaria.maxwell.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.features.MaxwellFeature;

/**
 * A boundary at zero magnetic scalar potential.
 */
public class ZeroMagneticScalarPotential extends MaxwellFeature {

    public ZeroMagneticScalarPotential(ApplMode mode) {
        super("ZeroMagneticScalarPotential", "Zero_magnetic_scalar_potential", "zmsp", mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "V_m=0" };
    }
}

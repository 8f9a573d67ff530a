/*
 * Declares an exclusive boundary feature that holds the magnetic scalar potential at the value of
 * its one parameter, Vm0.
 */
package com.zentaria.maxwell.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.features.MaxwellFeature;

/**
 * A boundary at the given magnetic scalar potential.
 */
public class MagneticScalarPotentialCondition extends MaxwellFeature {

    public MagneticScalarPotentialCondition(ApplMode mode) {
        super("MagneticScalarPotential", "Magnetic_scalar_potential", "msp", mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        // Name and default alternate; the default 0[A] gives Vm0 the unit of H times length, since
        // H is minus its gradient.
        return new String[] { "Vm0", "0[A]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "V_m=V_{m,0}" };
    }
}

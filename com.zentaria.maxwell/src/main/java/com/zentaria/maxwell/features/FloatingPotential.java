package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A boundary of one unknown, constant potential (a floating electrode), through which the given
 * current (in electrostatics: charge) passes.
 */
public class FloatingPotential extends MaxwellFeature {

    public FloatingPotential(ApplMode mode) {
        super("FloatingPotential", "Floating_potential", "fp", mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return carriesCurrent(mode) ? new String[] { "I0", "0[A]" } : new String[] { "Q0", "0[C]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        String source = carriesCurrent(mode) ? "I_0" : "Q_0";
        return new String[] { "\\int_{\\partial\\Omega}\\mathbf{n}\\cdot" + flux(mode) + "\\,dS=" + source, "V=V_0" };
    }
}

package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A coil of the given number of turns in the domains, carrying the given current: the external
 * current density along the wires.
 */
public class Coil extends MaxwellFeature {

    public Coil(ApplMode mode) {
        super("Coil", "Coil", "coil", mode, Type.CONTRIBUTING, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "N", "1", "ICoil", "1[A]", "coilArea", "1[m^2]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\mathbf{J}_e=\\frac{NI_{coil}}{A}\\mathbf{e}_{coil}" };
    }
}

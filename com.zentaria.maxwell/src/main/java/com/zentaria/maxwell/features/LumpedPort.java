package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A port between boundaries that a lumped circuit drives: the voltage across it is the line
 * integral of the electric field.
 */
public class LumpedPort extends MaxwellFeature {

    public LumpedPort(ApplMode mode, PhysicalQuantityID quantity) {
        super("LumpedPort", "Lumped_port", "lport", mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "V0", "1[V]", "Zref", "50[ohm]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "V=\\int_{\\partial\\Omega}(\\mathbf{E}\\cdot\\mathbf{a}_h)\\,dl", "Z=\\frac{V}{I}" };
    }
}

/*
 * Prescribes the tangential magnetic field on boundaries through one vector parameter.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A boundary with a given tangential magnetic field.
 */
public class MagneticFieldCondition extends MaxwellFeature {

    public MagneticFieldCondition(ApplMode mode, PhysicalQuantityID quantity) {
        super("MagneticField", "Magnetic_field", "mf", mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        // H0 defaults to zero A/m, giving n x H = 0 until the user sets a value.
        return new String[] { "H0", "0[A/m]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        // Only the tangential parts are matched, since both sides are crossed with n; the normal
        // part of H is left free.
        return new String[] { "\\mathbf{n}\\times\\mathbf{H}=\\mathbf{n}\\times\\mathbf{H}_0" };
    }
}

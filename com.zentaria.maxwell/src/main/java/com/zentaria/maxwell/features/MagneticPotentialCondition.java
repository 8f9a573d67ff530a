/*
 * Prescribes the tangential potential on boundaries. The equation's symbol follows the quantity
 * passed at construction.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A boundary with a given tangential magnetic potential.
 */
public class MagneticPotentialCondition extends MaxwellFeature {

    /**
     * Only this field's symbol is used, to write the equation.
     */
    private final PhysicalQuantityID quantity;

    public MagneticPotentialCondition(ApplMode mode, PhysicalQuantityID quantity) {
        super("MagneticPotential", "Magnetic_potential", "mpot", mode, Type.EXCLUSIVE, BOUNDARIES, false);
        this.quantity = quantity;
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        // The single pair is A0 in Wb/m, defaulting to zero.
        return new String[] { "A0", "0[Wb/m]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        String a = symbol(this.quantity);
        // For MAGNETICVECTORPOTENTIAL the symbol is \mathbf{A}, so this yields n x A = n x A_0.
        // Other quantities fall back to the symbols that symbol() gives.
        return new String[] { "\\mathbf{n}\\times" + a + "=\\mathbf{n}\\times" + a + "_0" };
    }
}

package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * Couples the electric potential into the equation of the given quantity: the conduction current
 * that the potential drives is the external current of the magnetic field.
 */
public class QuantityCouplingFeature extends MaxwellFeature {

    private final PhysicalQuantityID quantity;

    public QuantityCouplingFeature(ApplMode mode, PhysicalQuantityID quantity, boolean restricted) {
        super("QuantityCoupling", "Induced_current_density", "icd", mode, Type.CONTRIBUTING, DOMAINS, restricted);
        this.quantity = quantity;
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\nabla\\times\\mathbf{H}=\\mathbf{J}_e-\\sigma\\nabla V", "\\mathbf{B}=\\nabla\\times" + symbol(this.quantity) };
    }
}

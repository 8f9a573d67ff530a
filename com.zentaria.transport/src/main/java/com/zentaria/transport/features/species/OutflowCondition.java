package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * An outflow boundary: the species leaves by convection only, with no diffusive flux.
 */
public class OutflowCondition extends TransportFeature {

    public OutflowCondition(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Outflow", "Outflow", "out", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot D\\nabla " + symbol() + "=0" };
    }
}

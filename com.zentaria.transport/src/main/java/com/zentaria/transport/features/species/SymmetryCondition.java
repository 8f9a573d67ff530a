/*
 * Defines an exclusive boundary condition with no inputs of its own for the quantity the caller
 * names; its one equation sets the normal flux J to zero.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A plane of symmetry: no species crosses it.
 */
public class SymmetryCondition extends TransportFeature {

    public SymmetryCondition(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Symmetry", "Symmetry", "sym", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{J}=0" };
    }
}

/*
 * Declares a symmetry boundary for species transport, for whichever quantity the caller passes,
 * showing one equation.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * A plane of symmetry: no species crosses it.
 */
public class SymmetryFeature extends TransportFeature {

    public SymmetryFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Symmetry", "Symmetry", "sym", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // Zero normal diffusive flux, the same string NoFluxFeature shows; only the name and the
        // caller-supplied quantity differ.
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{j}_i=0" };
    }
}

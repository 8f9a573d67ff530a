/*
 * Defines an exclusive boundary condition for molar concentration with no inputs; its one equation
 * sets the normal total flux N, rather than J, to zero.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A plane of symmetry: no species crosses it.
 */
public class SymmetryFeature extends TransportFeature {

    public SymmetryFeature(ApplMode mode) {
        super("Symmetry", "Symmetry", "sym", mode, PhysicalQuantityID.CONCENTRATION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{N}=0" };
    }
}

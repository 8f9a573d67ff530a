/*
 * Defines an exclusive boundary condition for surface concentration with no inputs; its one
 * equation sets the normal surface flux J_s to zero.
 */
package com.zentaria.transport.features.species.core;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * A symmetry of a surface reaction interface: no surface species crosses it.
 */
public class ModeBoundaryFeature extends TransportFeature {

    public ModeBoundaryFeature(ApplMode mode) {
        super("Symmetry", "Symmetry", "sym", mode, PhysicalQuantityID.SURFACECONCENTRATION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{J}_s=0" };
    }
}

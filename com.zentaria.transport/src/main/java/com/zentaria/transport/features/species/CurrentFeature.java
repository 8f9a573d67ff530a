/*
 * Imposes an inward current density i0 on electrolyte boundaries, always tied to the CONCENTRATION
 * quantity rather than to one the caller chooses.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A given current density through boundaries of an electrolyte.
 */
public class CurrentFeature extends TransportFeature {

    public CurrentFeature(ApplMode mode) {
        super("Current", "Current_density", "cd", mode, PhysicalQuantityID.CONCENTRATION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("i0", "Inward_current_density", "0[A/m^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The minus sign makes i0 the inward component: with i0 = 5 A/m^2, n·i is -5 A/m^2.
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{i}=i_0" };
    }
}

package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A thin impermeable barrier on interior boundaries: the species crosses it from neither side.
 */
public class SpeciesCouplingFeature extends TransportFeature {

    public SpeciesCouplingFeature(ApplMode mode) {
        super("ThinBarrier", "Thin_impermeable_barrier", "tib", mode, PhysicalQuantityID.MASSCONCENTRATION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}_u\\cdot\\mathbf{J}_u=0",
                "-\\mathbf{n}_d\\cdot\\mathbf{J}_d=0" };
    }
}

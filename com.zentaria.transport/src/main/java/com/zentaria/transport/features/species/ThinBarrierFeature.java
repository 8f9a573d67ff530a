package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A thin impermeable barrier on interior boundaries: the species crosses it from neither side.
 */
public class ThinBarrierFeature extends TransportFeature {

    public ThinBarrierFeature(ApplMode mode) {
        super("ThinBarrier", "Thin_impermeable_barrier", "tib", mode, PhysicalQuantityID.CONCENTRATION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}_u\\cdot\\mathbf{N}_u=0",
                "-\\mathbf{n}_d\\cdot\\mathbf{N}_d=0" };
    }
}

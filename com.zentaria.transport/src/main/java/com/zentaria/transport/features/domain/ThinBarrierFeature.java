/*
 * Declares an interior boundary feature that blocks the species on both sides of a thin barrier,
 * for whichever quantity the caller passes.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * A thin impermeable barrier on interior boundaries.
 */
public class ThinBarrierFeature extends TransportFeature {

    public ThinBarrierFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("ThinBarrier", "Thin_impermeable_barrier", "tib", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // Two equations, one per side: the u side and the d side each have zero normal diffusive
        // flux against their own normal, so the values may jump across the barrier.
        return new String[] { "-\\mathbf{n}_u\\cdot\\mathbf{j}_{i,u}=0",
                "-\\mathbf{n}_d\\cdot\\mathbf{j}_{i,d}=0" };
    }
}

package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * Continuity of the transported quantity and its flux across a pair of boundaries.
 */
public class ContinuityFeature extends TransportFeature {

    public ContinuityFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("PairContinuity", "Continuity_(pairs)", "pcont", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "_u=" + symbol() + "_d",
                "\\mathbf{n}\\cdot(\\mathbf{N}_u-\\mathbf{N}_d)=0" };
    }
}

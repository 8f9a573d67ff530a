package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * Continuity of the transported quantity and its flux across a pair of boundaries.
 */
public class SpeciesSetFeature extends TransportFeature {

    public SpeciesSetFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("PairContinuity", "Continuity_(pairs)", "pcont", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "_u=" + symbol() + "_d",
                "\\mathbf{n}\\cdot(\\mathbf{J}_u-\\mathbf{J}_d)=0" };
    }
}

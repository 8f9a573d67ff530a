package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * The species whose mass fraction is not solved for but follows from the others' in the domains:
 * the fractions add up to one.
 */
public class AuxiliaryFractionFeature extends TransportFeature {

    public AuxiliaryFractionFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("AuxiliaryFraction", "Dependent_mass_fraction", "dmf", mode, quantityId, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "_N=1-\\sum_{i=1}^{N-1}" + symbol() + "_i" };
    }
}

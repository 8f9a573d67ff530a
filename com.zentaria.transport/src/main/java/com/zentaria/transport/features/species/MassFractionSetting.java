package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.TransportProperty;

/**
 * The species whose mass fraction (or other fraction of the given quantity) follows from the
 * others' (their sum is 1): the last one by default.
 */
public class MassFractionSetting extends TransportProperty {

    public MassFractionSetting(ApplMode mode, PhysicalQuantityID quantityId) {
        super("MassConstraint", "Mass_constraint", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("fromMassConstraint", "From_mass_constraint", "last");
    }
}

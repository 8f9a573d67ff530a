/*
 * Defines an exclusive domain feature for the initial value c0. The one-argument constructor fixes
 * the quantity to CONCENTRATION, while the two-argument one takes it from the caller; both pass
 * the same name, description and tag.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The initial value of the transported quantity in the domains, where a time-dependent study
 * starts.
 */
public class SpeciesInitialValues extends TransportFeature {

    public SpeciesInitialValues(ApplMode mode) {
        super("init", "Initial_values", "init", mode, PhysicalQuantityID.CONCENTRATION, Type.EXCLUSIVE, DOMAINS);
    }

    public SpeciesInitialValues(ApplMode mode, PhysicalQuantityID quantityId) {
        super("init", "Initial_values", "init", mode, quantityId, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The default unit is mol/m^3 whichever quantity ID the constructor received.
        addScalar("c0", "Initial_value", "0[mol/m^3]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "(t_0)=" + symbol() + "_0" };
    }
}

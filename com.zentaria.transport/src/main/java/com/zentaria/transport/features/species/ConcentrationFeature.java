/*
 * Sets the transported quantity on boundaries equal to c0, with the quantity chosen by the
 * caller's PhysicalQuantityID and a default of zero.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A prescribed value of the transported quantity on boundaries.
 */
public class ConcentrationFeature extends TransportFeature {

    public ConcentrationFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Concentration", "Concentration", "conc", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("c0", "Concentration", "0[mol/m^3]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // symbol() is used twice, so for a symbol "c" the displayed condition reads c=c_0.
        return new String[] { symbol() + "=" + symbol() + "_0" };
    }
}

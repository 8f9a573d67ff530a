/*
 * Adds a contributing domain feature for linear adsorption: the adsorbed amount is the sorption
 * coefficient times the dissolved quantity, and its time change joins the storage term of the
 * balance.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The adsorption of a species onto the solid of a porous medium: a linear isotherm.
 */
public class SpeciesPropertiesFeature extends TransportFeature {

    public SpeciesPropertiesFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Adsorption", "Adsorption", "ads", mode, quantityId, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The default is zero, so without user input no species is adsorbed.
        addScalar("K_P", "Sorption_coefficient", "0[m^3/kg]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "_P=K_P" + symbol(),
                "\\epsilon_p\\frac{\\partial " + symbol() + "}{\\partial t}+\\rho_b\\frac{\\partial " + symbol() + "_P}{\\partial t}+\\nabla\\cdot\\mathbf{J}=R" };
    }
}

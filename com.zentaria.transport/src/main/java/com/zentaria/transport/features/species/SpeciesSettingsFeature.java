package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The porous medium that a species is transported in: its porosity and the fluid that fills its
 * pores.
 */
public class SpeciesSettingsFeature extends TransportFeature {

    public SpeciesSettingsFeature(ApplMode mode) {
        super("PorousMedium", "Porous_medium", "pm", mode, PhysicalQuantityID.MASSCONCENTRATION, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("epsilon_p", "Porosity", "0.3");
        addScalar("rho_s", "Density_of_the_solid", "2000[kg/m^3]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\rho_b=(1-\\epsilon_p)\\rho_s" };
    }
}

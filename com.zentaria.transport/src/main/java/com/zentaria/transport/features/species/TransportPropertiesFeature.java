/*
 * Defines the exclusive domain feature for molar concentration, named by a MassTransportDB
 * resource, with inputs for the diffusion coefficient, the velocity field and the charge number.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The transport of the species in the domains by diffusion, migration in the electric field and
 * convection.
 */
public class TransportPropertiesFeature extends TransportFeature {

    public TransportPropertiesFeature(ApplMode mode) {
        super(MassTransportDB.Res.n, mode, PhysicalQuantityID.CONCENTRATION, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("D", "Diffusion_coefficient", "1e-9[m^2/s]");
        addScalar("u", "Velocity_field", "0[m/s]");
        // A charge number of zero, the default, removes the migration term from the flux equation.
        addScalar("z", "Charge_number", "0");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The symbol is always c here, because the quantity is fixed to concentration.
        return new String[] { "\\frac{\\partial " + symbol() + "}{\\partial t}+\\nabla\\cdot\\mathbf{N}=R",
                "\\mathbf{N}=-D\\nabla " + symbol() + "-zu_mF" + symbol() + "\\nabla V+" + symbol() + "\\mathbf{u}" };
    }
}

/*
 * Defines the domain feature of an electrolyte. It is named through a MassTransportDB resource
 * rather than literal strings, and its settings are a diffusion coefficient, a velocity field and
 * a charge number.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

/**
 * An electrolyte: the transport of its ions by diffusion, migration and convection, and its
 * electroneutrality.
 */
public class ElectrolyteFeature extends TransportFeature {

    public ElectrolyteFeature(ApplMode mode) {
        super(MassTransportDB.Res.o, mode, PhysicalQuantityID.CONCENTRATION, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("D", "Diffusion_coefficient", "1e-9[m^2/s]");
        addScalar("u", "Velocity_field", "0[m/s]");
        addScalar("z", "Charge_number", "1");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // symbol() is spliced into each string so that the equations show the interface's own
        // concentration symbol. The three strings are the mass balance, the Nernst–Planck flux
        // (diffusion, migration and convection) and electroneutrality.
        return new String[] { "\\frac{\\partial " + symbol() + "}{\\partial t}+\\nabla\\cdot\\mathbf{N}=R",
                "\\mathbf{N}=-D\\nabla " + symbol() + "-zu_mF" + symbol() + "\\nabla V+" + symbol() + "\\mathbf{u}",
                "\\sum_iz_i" + symbol() + "_i=0" };
    }
}

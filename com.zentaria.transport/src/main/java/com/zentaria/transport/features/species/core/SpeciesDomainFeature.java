/*
 * Defines an exclusive domain feature, named by a MassTransportDB resource, whose one input is the
 * surface diffusion coefficient used in the tangential balance.
 */
package com.zentaria.transport.features.species.core;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The properties of the species on reacting surfaces: surface diffusion and the surface reaction
 * rates.
 */
public class SpeciesDomainFeature extends TransportFeature {

    public SpeciesDomainFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super(MassTransportDB.Res.bo, mode, quantityId, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Ds", "Surface_diffusion_coefficient", "0[m^2/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The gradient and the divergence are tangential. With the default Ds of zero, only the
        // surface reaction rate changes the quantity in time.
        return new String[] { "\\frac{\\partial " + symbol() + "}{\\partial t}+\\nabla_t\\cdot(-D_s\\nabla_t" + symbol() + ")=R_s" };
    }
}

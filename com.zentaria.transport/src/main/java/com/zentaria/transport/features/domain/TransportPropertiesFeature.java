/*
 * Declares the main domain feature of concentrated species transport: density, mixture-averaged
 * diffusivity and velocity, and three equations written with the mass fraction symbol.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The transport of the species of a concentrated mixture in the domains: diffusion, relative to
 * the mass-averaged velocity, and convection.
 */
public class TransportPropertiesFeature extends TransportFeature {

    public TransportPropertiesFeature(ApplMode mode) {
        super(MassTransportDB.Res.n, mode, PhysicalQuantityID.MASSFRACTION, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // Defaults are a 1 kg/m^3 mixture, Dm of 1e-5 m^2/s and a still fluid; with u at 0 the
        // convective term drops out and only diffusion remains.
        addScalar("rho", "Density_of_the_mixture", "1[kg/m^3]");
        addScalar("Dm", "Mixture-averaged_diffusion_coefficient", "1e-5[m^2/s]");
        addScalar("u", "Velocity_field", "0[m/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // Balance, flux law, then closure: the fractions sum to 1, so with N species only N-1 are
        // independent, the rule AuxiliaryFractionFeature also states.
        return new String[] { "\\rho\\frac{\\partial " + symbol() + "_i}{\\partial t}+\\nabla\\cdot\\mathbf{j}_i+\\rho(\\mathbf{u}\\cdot\\nabla)" + symbol() + "_i=R_i",
                "\\mathbf{j}_i=-\\rho D_i^m\\nabla " + symbol() + "_i",
                "\\sum_i" + symbol() + "_i=1" };
    }
}

/*
 * Holds the density rho and dynamic viscosity mu, defaulting to 1000 kg/m^3 and 1e-3 Pa*s, and
 * shows the flow equations of a reacting mixture.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * The reacting fluid of a reacting flow: the Navier-Stokes equations with the mixture's density,
 * and the species it carries.
 */
public class ReactingFluidProperties extends TransportFeature {

    public ReactingFluidProperties(ApplMode mode) {
        super(TransportDB.Res.bB, mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("rho", "Density", "1000[kg/m^3]");
        addScalar("mu", "Dynamic_viscosity", "1e-3[Pa*s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // Unlike the laminar fluid, the continuity equation keeps the time derivative of rho with
        // rho inside the divergence, and rho is written as a function of the mass fractions.
        return new String[] { "\\rho\\frac{\\partial\\mathbf{u}}{\\partial t}+\\rho(\\mathbf{u}\\cdot\\nabla)\\mathbf{u}=\\nabla\\cdot[-p\\mathbf{I}+\\mathbf{K}]+\\mathbf{F}", "\\mathbf{K}=\\mu(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)", "\\frac{\\partial\\rho}{\\partial t}+\\nabla\\cdot(\\rho\\mathbf{u})=0", "\\rho=\\rho(\\omega_1,\\dots,\\omega_n)" };
    }
}

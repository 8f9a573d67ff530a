package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.util.TransportDB;

/**
 * The fluids of a two-phase flow: the Navier-Stokes equations with the density and viscosity of
 * each phase, blended across the interface, and the surface tension there.
 */
public class TwoPhaseFluidProperties extends TransportFeature {

    public TwoPhaseFluidProperties(ApplMode mode) {
        super(TransportDB.Res.fo, mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("rho1", "Density,_fluid_1", "1000[kg/m^3]");
        addScalar("mu1", "Dynamic_viscosity,_fluid_1", "1e-3[Pa*s]");
        addScalar("rho2", "Density,_fluid_2", "1[kg/m^3]");
        addScalar("mu2", "Dynamic_viscosity,_fluid_2", "2e-5[Pa*s]");
        addScalar("sigma", "Surface_tension_coefficient", "0.07[N/m]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\rho\\frac{\\partial\\mathbf{u}}{\\partial t}+\\rho(\\mathbf{u}\\cdot\\nabla)\\mathbf{u}=\\nabla\\cdot[-p\\mathbf{I}+\\mathbf{K}]+\\mathbf{F}", "\\mathbf{K}=\\mu(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)", "\\rho\\nabla\\cdot\\mathbf{u}=0", "\\rho=\\rho_1+(\\rho_2-\\rho_1)\\phi", "\\mu=\\mu_1+(\\mu_2-\\mu_1)\\phi", "\\mathbf{F}_{st}=\\sigma\\kappa\\delta\\mathbf{n}_\\Gamma" };
    }
}

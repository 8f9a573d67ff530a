package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.flow.common.FluidPropertiesFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * The fluid of a turbulent flow, the interface's main domain feature: the Reynolds-averaged
 * Navier-Stokes equations for its density and viscosity, with the turbulent viscosity that the
 * turbulence model gives added to the fluid's.
 */
public class TurbulentFlowProperties extends FluidPropertiesFeature {

    public TurbulentFlowProperties(ApplMode mode) {
        super(TransportDB.Res.bA, mode);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\rho\\frac{\\partial\\mathbf{u}}{\\partial t}+\\rho(\\mathbf{u}\\cdot\\nabla)\\mathbf{u}=\\nabla\\cdot[-p\\mathbf{I}+\\mathbf{K}]+\\mathbf{F}",
                "\\mathbf{K}=(\\mu+\\mu_T)(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)", "\\rho\\nabla\\cdot\\mathbf{u}=0" };
    }
}

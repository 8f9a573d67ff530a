/*
 * Declares the density of each phase and the viscosity, and returns three equations: the mixture's
 * momentum equation, the transport of the dispersed volume fraction, and the mixture density.
 */
package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.util.TransportDB;

/**
 * The fluid of a dispersed two-phase flow: the mixture's momentum and the dispersed phase's volume
 * fraction.
 */
public class DispersedFlowFluid extends TransportFeature {

    public DispersedFlowFluid(ApplMode mode) {
        // The name, description and short name come from the TransportDB entry dx.
        super(TransportDB.Res.dx, mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("rhoc", "Density,_continuous_phase", "1000[kg/m^3]");
        addScalar("rhod", "Density,_dispersed_phase", "1[kg/m^3]");
        addScalar("mu", "Dynamic_viscosity", "1e-3[Pa*s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The mixture density weights each phase's density by that phase's volume fraction; F is
        // the body force, which DispersedFlowGravity sets to rho g.
        return new String[] { "\\rho\\frac{\\partial\\mathbf{u}}{\\partial t}+\\rho(\\mathbf{u}\\cdot\\nabla)\\mathbf{u}=\\nabla\\cdot[-p\\mathbf{I}+\\mathbf{K}]+\\mathbf{F}", "\\frac{\\partial\\phi_d}{\\partial t}+\\nabla\\cdot(\\phi_d\\mathbf{u}_d)=0", "\\rho=\\phi_c\\rho_c+\\phi_d\\rho_d" };
    }
}

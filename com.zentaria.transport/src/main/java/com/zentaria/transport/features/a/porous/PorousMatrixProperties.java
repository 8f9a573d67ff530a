/*
 * Declares the domain feature holding the fluid's density and viscosity and the matrix's porosity
 * and permeability, and shows the momentum and mass equations they enter.
 */
package com.zentaria.transport.features.a.porous;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * The fluid and the porous matrix of a porous medium flow: Brinkman's equations.
 */
public class PorousMatrixProperties extends TransportFeature {

    public PorousMatrixProperties(ApplMode mode) {
        super(TransportDB.Res.ft, mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // With these defaults the drag factor mu/kappa is 1e-3/1e-12 = 1e9 Pa*s/m^2, and
        // rho/epsilon_p makes the inertia coefficient 1000/0.5 = 2000 kg/m^3.
        addScalar("rho", "Density", "1000[kg/m^3]");
        addScalar("mu", "Dynamic_viscosity", "1e-3[Pa*s]");
        addScalar("epsilon_p", "Porosity", "0.5");
        addScalar("kappa", "Permeability", "1e-12[m^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // First string: momentum, with inertia and the viscous term scaled by 1/epsilon_p plus a
        // drag -mu/kappa u and a volume force F, which FlowGravity states as rho g; second:
        // continuity.
        return new String[] { "\\frac{\\rho}{\\epsilon_p}\\frac{\\partial\\mathbf{u}}{\\partial t}=\\nabla\\cdot[-p\\mathbf{I}+\\frac{\\mu}{\\epsilon_p}(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)]-\\frac{\\mu}{\\kappa}\\mathbf{u}+\\mathbf{F}", "\\rho\\nabla\\cdot\\mathbf{u}=0" };
    }
}

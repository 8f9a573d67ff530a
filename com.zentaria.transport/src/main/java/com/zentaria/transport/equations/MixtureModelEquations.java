package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of the mixture model of a two-phase flow: the mixture's momentum and mass, and the
 * dispersed phase's volume fraction with its slip velocity; with turbulence where asked for.
 */
public class MixtureModelEquations extends EquationSet {

    public MixtureModelEquations(ApplMode mode, StudyFeature study, boolean turbulent) {
        String viscosity = turbulent ? "(\\mu+\\mu_T)" : "\\mu";
        add("\\rho\\frac{\\partial\\mathbf{u}}{\\partial t}+\\rho(\\mathbf{u}\\cdot\\nabla)\\mathbf{u}=\\nabla\\cdot[-p\\mathbf{I}+" + viscosity + "(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)-\\rho c_d(1-c_d)\\mathbf{u}_{slip}\\mathbf{u}_{slip}]+\\rho\\mathbf{g}");
        add("(\\rho_c-\\rho_d)\\nabla\\cdot(\\phi_d(1-c_d)\\mathbf{u}_{slip})+\\rho_c\\nabla\\cdot\\mathbf{u}=0");
        add("\\frac{\\partial\\phi_d}{\\partial t}+\\nabla\\cdot(\\phi_d\\mathbf{u}_d)=0,\\quad\\mathbf{u}_d=\\mathbf{u}+(1-c_d)\\mathbf{u}_{slip}");
    }
}

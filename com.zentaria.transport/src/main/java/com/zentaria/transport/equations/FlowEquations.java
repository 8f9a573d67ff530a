package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of a single-phase flow: the Navier-Stokes equations, with the turbulent viscosity
 * of a RANS model where the flow is turbulent.
 */
public class FlowEquations extends EquationSet {

    public FlowEquations(ApplMode mode, StudyFeature study) {
        this(mode, study, false);
    }

    public FlowEquations(ApplMode mode, StudyFeature study, boolean turbulent) {
        String viscosity = turbulent ? "(\\mu+\\mu_T)" : "\\mu";
        add("\\rho\\frac{\\partial\\mathbf{u}}{\\partial t}+\\rho(\\mathbf{u}\\cdot\\nabla)\\mathbf{u}=\\nabla\\cdot[-p\\mathbf{I}+" + viscosity + "(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)]+\\mathbf{F}");
        add("\\rho\\nabla\\cdot\\mathbf{u}=0");
        if (turbulent)
            add("\\mu_T=\\rho C_\\mu\\frac{k^2}{\\epsilon}");
    }
}

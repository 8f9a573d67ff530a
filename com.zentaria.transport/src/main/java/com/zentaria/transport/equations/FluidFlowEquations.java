package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The momentum and mass equations of a two-phase flow: one velocity and pressure for both fluids,
 * with the density and viscosity blended across the interface and the surface tension there; with
 * turbulence where asked for.
 */
public class FluidFlowEquations extends EquationSet {

    public FluidFlowEquations(ApplMode mode, StudyFeature study, boolean turbulent) {
        String viscosity = turbulent ? "(\\mu+\\mu_T)" : "\\mu";
        add("\\rho\\frac{\\partial\\mathbf{u}}{\\partial t}+\\rho(\\mathbf{u}\\cdot\\nabla)\\mathbf{u}=\\nabla\\cdot[-p\\mathbf{I}+" + viscosity + "(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)]+\\mathbf{F}_{st}+\\rho\\mathbf{g}");
        add("\\nabla\\cdot\\mathbf{u}=0");
    }
}

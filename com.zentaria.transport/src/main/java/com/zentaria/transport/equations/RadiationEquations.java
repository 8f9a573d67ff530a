package com.zentaria.transport.equations;

import com.zentaria.applapi.EquationSet;

/**
 * The equations of radiation in a participating medium: the radiative transfer equation of each
 * discrete direction and the incident radiation; coupled to a heat transfer interface, also the
 * heat that the radiation gives the medium.
 */
public class RadiationEquations extends EquationSet {

    private RadiationEquations() {
    }

    public static RadiationEquations create(boolean withHeatTransfer) {
        RadiationEquations equations = new RadiationEquations();
        equations.add("\\mathbf{s}_i\\cdot\\nabla I_i=\\kappa I_b(T)-\\beta I_i+\\frac{\\sigma_s}{4\\pi}\\sum_jw_jI_j\\phi(\\mathbf{s}_j,\\mathbf{s}_i)");
        equations.add("G=\\sum_iw_iI_i");
        if (withHeatTransfer)
            equations.add("Q_r=\\kappa(G-4\\pi I_b(T))");
        return equations;
    }
}

package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of a flow in porous media (Brinkman's equations): the momentum of the Darcy
 * velocity through the matrix, and its mass; with the Forchheimer drag where asked for.
 */
public class ModeEquations extends EquationSet {

    public ModeEquations(ApplMode mode, StudyFeature study, boolean forchheimer) {
        add("\\frac{\\rho}{\\epsilon_p}\\frac{\\partial\\mathbf{u}}{\\partial t}=\\nabla\\cdot[-p\\mathbf{I}+\\frac{\\mu}{\\epsilon_p}(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)]-(\\mu\\kappa^{-1}" + (forchheimer ? "+\\beta_F|\\mathbf{u}|" : "") + ")\\mathbf{u}+\\mathbf{F}");
        add("\\rho\\nabla\\cdot\\mathbf{u}=Q_{br}");
    }
}

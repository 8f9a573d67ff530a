package com.zentaria.solid.equations.aco;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of a compressible potential flow: the conservation of mass of the flow, whose
 * velocity is the gradient of the potential, and the isentropic density; in a time-dependent
 * study, or when asked for, with the density's rate of change.
 */
public class PotentialFlowEquations extends EquationSet {

    public PotentialFlowEquations(ApplMode mode, StudyFeature study, boolean timeDependent) {
        add((timeDependent || GoverningEquations.isTimeDependent(study, mode) ? "\\frac{\\partial\\rho}{\\partial t}+" : "")
                + "\\nabla\\cdot\\left(\\rho\\nabla\\Phi\\right)=0");
        add("\\rho=\\rho_0\\left(1+\\frac{\\gamma-1}{2}\\frac{V_\\infty^2-\\left|\\nabla\\Phi\\right|^2}{c_0^2}\\right)^{\\frac{1}{\\gamma-1}}");
    }
}

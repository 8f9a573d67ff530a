package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of the Euler-Euler model of a two-phase flow: the mass and momentum of each phase,
 * with the drag between them; with turbulence where asked for.
 */
public class EulerEulerEquations extends EquationSet {

    public EulerEulerEquations(ApplMode mode, StudyFeature study, boolean turbulent) {
        for (String phase : new String[] { "c", "d" }) {
            add("\\frac{\\partial(\\phi_" + phase + "\\rho_" + phase + ")}{\\partial t}+\\nabla\\cdot(\\phi_" + phase + "\\rho_" + phase + "\\mathbf{u}_" + phase + ")=0");
            add("\\phi_" + phase + "\\rho_" + phase + "\\frac{D\\mathbf{u}_" + phase + "}{Dt}=-\\phi_" + phase + "\\nabla p+\\nabla\\cdot(\\phi_" + phase + "\\boldsymbol{\\tau}_" + phase + ")+\\mathbf{F}_{drag," + phase + "}+\\phi_" + phase + "\\rho_" + phase + "\\mathbf{g}");
        }
        add("\\phi_c+\\phi_d=1");
        if (turbulent)
            add("\\mu_T=\\rho_c C_\\mu\\frac{k^2}{\\epsilon}");
    }
}

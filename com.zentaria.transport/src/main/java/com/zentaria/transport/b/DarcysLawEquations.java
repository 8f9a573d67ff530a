package com.zentaria.transport.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of a porous flow feature by Darcy's law (named by the feature, such as the fluid
 * and matrix properties): the mass balance of the fluid with its storage, and the Darcy velocity
 * from the pressure gradient and gravity.
 */
public class DarcysLawEquations extends EquationSet {

    public DarcysLawEquations(StudyFeature study, ApplMode mode, String featureName) {
        add("\\frac{\\partial}{\\partial t}(\\varepsilon_p\\rho)+\\nabla\\cdot(\\rho\\mathbf{u})=Q_m");
        add("\\mathbf{u}=-\\frac{\\kappa}{\\mu}(\\nabla p+\\rho g\\nabla D)");
    }
}

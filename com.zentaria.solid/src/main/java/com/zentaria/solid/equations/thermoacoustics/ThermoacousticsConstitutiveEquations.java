package com.zentaria.solid.equations.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;

/**
 * The constitutive relations of the thermoacoustics interface: the stress of the viscous fluid,
 * the heat flux and the linearized equation of state, the same in the frequency and the time
 * domain.
 */
public class ThermoacousticsConstitutiveEquations extends EquationSet {

    public ThermoacousticsConstitutiveEquations(ApplMode mode, boolean timeDomain) {
        add("\\boldsymbol{\\sigma}=-p\\mathbf{I}+\\mu\\left(\\nabla\\mathbf{u}+\\left(\\nabla\\mathbf{u}\\right)^T\\right)-\\left(\\frac{2}{3}\\mu-\\mu_B\\right)\\left(\\nabla\\cdot\\mathbf{u}\\right)\\mathbf{I}");
        add("\\mathbf{q}=-k\\nabla T");
        add("\\rho=\\rho_0\\left(\\beta_Tp-\\alpha_0T\\right)");
    }
}

package com.zentaria.solid.equations.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;

/**
 * The equations of the thermoacoustics interface: the linearized conservation of mass, momentum
 * and energy of a viscous, heat-conducting fluid, in the frequency domain (or, when asked for, in
 * the time domain).
 */
public class ThermoacousticsEquations extends EquationSet {

    public ThermoacousticsEquations(ApplMode mode, boolean timeDomain) {
        String d = timeDomain ? "\\frac{\\partial}{\\partial t}" : "i\\omega ";
        add(d + "\\rho+\\nabla\\cdot\\left(\\rho_0\\mathbf{u}\\right)=0");
        add(d + "\\rho_0\\mathbf{u}=\\nabla\\cdot\\boldsymbol{\\sigma}");
        add(d + "\\rho_0C_pT-" + d + "\\alpha_0T_0p=-\\nabla\\cdot\\mathbf{q}+Q");
    }
}

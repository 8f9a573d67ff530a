package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * Rayleigh damping of a material: proportional to its mass and to its stiffness.
 */
public class Damping extends NamedFeature {

    public Damping(ApplMode mode) {
        super(SolidDB.Res.N, mode, Type.CONTRIBUTING, DOMAINS);
        parameters("alpha_dM", "0[1/s]", "beta_dK", "0[s]");
        equations("\\mathbf{S}_d=\\beta_{dK}\\frac{\\partial\\mathbf{S}}{\\partial t}", "\\mathbf{f}_d=-\\alpha_{dM}\\rho\\frac{\\partial\\mathbf{u}}{\\partial t}");
    }
}

package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * An impedance on the boundaries: the ratio of pressure to inward normal velocity.
 */
public class Impedance extends NamedFeature {

    public Impedance(ApplMode mode) {
        super(AcoDB.Res.Impedance, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("Z_i", "1.2[kg/m^3]*343[m/s]");
        equations("-\\mathbf{n}\\cdot\\left(\\rho\\nabla\\phi-\\frac{\\rho}{c^2}\\left(i\\omega\\phi+\\mathbf{V}\\cdot\\nabla\\phi\\right)\\mathbf{V}\\right)=-\\frac{\\rho p}{Z_i}");
    }
}

package com.zentaria.solid.features.pressure;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * An impedance on the boundaries: the ratio of pressure to inward normal velocity.
 */
public class PressureImpedance extends NamedFeature {

    public PressureImpedance(ApplMode mode) {
        super(AcoDB.Res.Impedance, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("Z_i", "1.2[kg/m^3]*343[m/s]");
        equations("-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)=-p_t\\frac{i\\omega}{Z_i}");
    }
}

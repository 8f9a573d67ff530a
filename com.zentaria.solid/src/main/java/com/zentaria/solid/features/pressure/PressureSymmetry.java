package com.zentaria.solid.features.pressure;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A symmetry plane: no normal acceleration, as at a sound hard wall.
 */
public class PressureSymmetry extends NamedFeature {

    public PressureSymmetry(ApplMode mode) {
        super(AcoDB.Res.Symmetry, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)=0");
    }
}

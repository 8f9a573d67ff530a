package com.zentaria.solid.features.pressure;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The sound hard boundary (wall): no normal acceleration of the fluid.
 */
public class PressureWall extends NamedFeature {

    public PressureWall(ApplMode mode) {
        super(AcoDB.Res.aJ, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)=0");
    }
}

package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A plane wave radiation condition: outgoing plane waves leave the boundaries without reflection.
 */
public class PlaneWaveRadiation extends NamedFeature {

    public PlaneWaveRadiation(ApplMode mode) {
        super(AcoDB.Res.PlaneWaveRadiation, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("p_i", "0[Pa]");
        equations("-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)+\\frac{ik_{eq}}{\\rho_c}p=Q_i");
    }
}

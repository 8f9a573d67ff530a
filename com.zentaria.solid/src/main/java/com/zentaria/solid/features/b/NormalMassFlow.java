package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A prescribed inward normal mass flux of the sound on the boundaries.
 */
public class NormalMassFlow extends NamedFeature {

    public NormalMassFlow(ApplMode mode) {
        super(AcoDB.Res.NormalMassFlow, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("M_n", "0[kg/(m^2*s)]");
        equations("-\\mathbf{n}\\cdot\\left(\\rho\\nabla\\phi-\\frac{\\rho}{c^2}\\left(i\\omega\\phi+\\mathbf{V}\\cdot\\nabla\\phi\\right)\\mathbf{V}\\right)=M_n");
    }
}

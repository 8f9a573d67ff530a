package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A plane wave radiation condition: outgoing waves leave the boundaries without reflection.
 */
public class PlaneWaveRadiation extends NamedFeature {

    public PlaneWaveRadiation(ApplMode mode) {
        super(AcoDB.Res.PlaneWaveRadiation, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("-\\mathbf{n}\\cdot\\left(\\rho\\nabla\\phi-\\frac{\\rho}{c^2}\\left(i\\omega\\phi+\\mathbf{V}\\cdot\\nabla\\phi\\right)\\mathbf{V}\\right)=-\\frac{i\\omega\\rho}{c}\\phi");
    }
}

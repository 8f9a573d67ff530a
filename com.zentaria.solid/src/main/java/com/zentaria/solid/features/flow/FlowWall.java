package com.zentaria.solid.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A wall of an aeroacoustics interface: no normal mass flux of the sound.
 */
public class FlowWall extends NamedFeature {

    public FlowWall(ApplMode mode) {
        super(AcoDB.Res.aJ, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("-\\mathbf{n}\\cdot\\left(\\rho\\nabla\\phi-\\frac{\\rho}{c^2}\\left(i\\omega\\phi+\\mathbf{V}\\cdot\\nabla\\phi\\right)\\mathbf{V}\\right)=0");
    }
}

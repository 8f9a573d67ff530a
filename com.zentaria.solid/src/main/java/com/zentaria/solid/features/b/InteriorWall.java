/*
 * Declares an exclusive boundary feature for interior walls, with no parameters and a single
 * equation.
 */
package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A wall on interior boundaries, on both of their sides.
 */
public class InteriorWall extends NamedFeature {

    public InteriorWall(ApplMode mode) {
        super(AcoDB.Res.InteriorWall, mode, Type.EXCLUSIVE, BOUNDARIES);
        // The flux expression matches NormalMassFlow's, with its right side fixed at zero.
        equations("-\\mathbf{n}\\cdot\\left(\\rho\\nabla\\phi-\\frac{\\rho}{c^2}\\left(i\\omega\\phi+\\mathbf{V}\\cdot\\nabla\\phi\\right)\\mathbf{V}\\right)=0");
    }
}

/*
 * Declares an interior-boundary feature with no parameters that shows a zero normal flux on each
 * side of the boundary.
 */
package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A sound hard wall on interior boundaries, on both of their sides.
 */
public class InteriorSoundHardBoundary extends NamedFeature {

    public InteriorSoundHardBoundary(ApplMode mode) {
        super(AcoDB.Res.InteriorSoundHardBoundary, mode, Type.EXCLUSIVE, BOUNDARIES);
        // Because no parameters are declared, initSpecs adds no specs, and only these two
        // equations, one for up and one for down, are returned.
        equations("-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)_{\\mathrm{up}}=0", "-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)_{\\mathrm{down}}=0");
    }
}

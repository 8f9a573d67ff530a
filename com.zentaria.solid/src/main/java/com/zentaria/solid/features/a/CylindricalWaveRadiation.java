/*
 * Declares a boundary feature that excludes others and shows a radiation condition for outgoing
 * cylindrical waves, with a scalar parameter p_i whose default is zero pascals.
 */
package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A cylindrical wave radiation condition: outgoing cylindrical waves leave the boundaries.
 */
public class CylindricalWaveRadiation extends NamedFeature {

    public CylindricalWaveRadiation(ApplMode mode) {
        super(AcoDB.Res.CylindricalWaveRadiation, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("p_i", "0[Pa]");
        // The 1/(2r) term beside ik_eq is where this condition differs from the spherical one,
        // which uses 1/r.
        equations("-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)+\\left(ik_{eq}+\\frac{1}{2r}\\right)\\frac{p}{\\rho_c}=Q_i");
    }
}

/*
 * Declares an interior-boundary feature that prescribes the normal flux on both sides of the
 * boundary from one parameter a_n, which defaults to zero.
 */
package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A prescribed normal acceleration on both sides of interior boundaries.
 */
public class InteriorNormalAcceleration extends NamedFeature {

    public InteriorNormalAcceleration(ApplMode mode) {
        super(AcoDB.Res.InteriorNormalAcceleration, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("a_n", "0[m/s^2]");
        // There is one equation per side: the up side's flux equals a_n and the down side's flux
        // equals -a_n, so the sign flip applies to the down side only.
        equations("-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)_{\\mathrm{up}}=a_n", "-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)_{\\mathrm{down}}=-a_n");
    }
}

/*
 * Declares a boundary feature that prescribes the normal flux through a normal velocity v_n, which
 * defaults to zero.
 */
package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A prescribed inward normal velocity on the boundaries.
 */
public class NormalVelocity extends NamedFeature {

    public NormalVelocity(ApplMode mode) {
        super(AcoDB.Res.NormalVelocity, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("v_n", "0[m/s]");
        // The factor i omega turns the velocity into an acceleration. For example, v_n = 1 m/s at
        // omega = 100 rad/s gives 100i m/s^2.
        equations("-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)=i\\omega v_n");
    }
}

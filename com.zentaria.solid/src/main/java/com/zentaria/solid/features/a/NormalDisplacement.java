/*
 * Declares a boundary feature that prescribes the normal flux through a normal displacement d_n,
 * which defaults to zero metres.
 */
package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A prescribed inward normal displacement on the boundaries.
 */
public class NormalDisplacement extends NamedFeature {

    public NormalDisplacement(ApplMode mode) {
        super(AcoDB.Res.NormalDisplacement, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("d_n", "0[m]");
        // The factor -omega^2 turns the displacement into an acceleration. For example, d_n = 1 mm
        // at omega = 1000 rad/s gives -1000 m/s^2.
        equations("-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)=-\\omega^2d_n");
    }
}

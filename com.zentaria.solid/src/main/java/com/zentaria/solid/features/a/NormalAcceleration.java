/*
 * Declares a boundary feature that sets the normal flux of the total pressure equal to the
 * parameter a_n.
 */
package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A prescribed inward normal acceleration on the boundaries.
 */
public class NormalAcceleration extends NamedFeature {

    public NormalAcceleration(ApplMode mode) {
        super(AcoDB.Res.NormalAcceleration, mode, Type.EXCLUSIVE, BOUNDARIES);
        // With the default of 0 m/s^2, the equation reduces to a zero normal flux until a value is
        // set.
        parameters("a_n", "0[m/s^2]");
        equations("-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)=a_n");
    }
}

/*
 * Declares a contributing domain feature that adds a mass source Q_m to the velocity potential's
 * equation.
 */
package com.zentaria.solid.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A mass source of the sound on the domains.
 */
public class FlowSource extends NamedFeature {

    public FlowSource(ApplMode mode) {
        super(AcoDB.Res.MassSource, mode, Type.CONTRIBUTING, DOMAINS);
        // A zero default leaves the equation unchanged until a value is set.
        parameters("Q_m", "0[kg/(m^3*s)]");
        equations("\\nabla\\cdot\\left(\\rho\\nabla\\phi-\\frac{\\rho}{c^2}\\left(i\\omega\\phi+\\mathbf{V}\\cdot\\nabla\\phi\\right)\\mathbf{V}\\right)=Q_m");
    }
}

/*
 * Gives the body force F of the dispersed-flow momentum equation as density times gravity, with g
 * as its only parameter.
 */
package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * The weight of a dispersed two-phase flow.
 */
public class DispersedFlowGravity extends TransportFeature {

    public DispersedFlowGravity(ApplMode mode) {
        super("Gravity", "Gravity", "grav", mode, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("g", "Acceleration_of_gravity", "9.81[m/s^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // This is the F on the right-hand side of DispersedFlowFluid's momentum equation.
        return new String[] { "\\mathbf{F}=\\rho\\mathbf{g}" };
    }
}

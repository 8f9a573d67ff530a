package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * The weight of the fluid: a volume force from the acceleration of gravity.
 */
public class Gravity extends TransportFeature {

    public Gravity(ApplMode mode) {
        super("Gravity", "Gravity", "grav", mode, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("g", "Acceleration_of_gravity", "9.81[m/s^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{F}=\\rho\\mathbf{g}" };
    }
}

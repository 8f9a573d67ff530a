/*
 * Declares a domain feature that adds the fluid's weight to a flow as the volume force F, from one
 * scalar g.
 */
package com.zentaria.transport.features.d;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * The weight of the fluid of a flow.
 */
public class FlowGravity extends TransportFeature {

    public FlowGravity(ApplMode mode) {
        super("Gravity", "Gravity", "grav", mode, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("g", "Acceleration_of_gravity", "9.81[m/s^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // F is rho times g: with rho at 1000 kg/m^3 and the default g of 9.81 m/s^2 the force is
        // 9810 N/m^3.
        return new String[] { "\\mathbf{F}=\\rho\\mathbf{g}" };
    }
}

/*
 * The starting state of a reacting flow: velocity, pressure and mass fraction, each defaulting to
 * zero and each shown as its field equal to that value at t0.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * The initial velocity, pressure and composition of a reacting flow.
 */
public class ReactingFlowInitialValues extends TransportFeature {

    public ReactingFlowInitialValues(ApplMode mode) {
        // Passes "init" as both the name and the tag.
        super("init", "Initial_values", "init", mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("u0", "Velocity_field", "0[m/s]");
        addScalar("p0", "Pressure", "0[Pa]");
        addScalar("w0", "Mass_fraction", "0");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}(t_0)=\\mathbf{u}_0", "p(t_0)=p_0", "\\omega_i(t_0)=\\omega_{i,0}" };
    }
}

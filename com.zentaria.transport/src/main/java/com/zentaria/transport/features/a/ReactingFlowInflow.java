package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * An inflow of a reacting flow: the fluid enters at the given speed with the given composition.
 */
public class ReactingFlowInflow extends TransportFeature {

    public ReactingFlowInflow(ApplMode mode) {
        super("Inflow", "Inflow", "inf", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("U0", "Normal_inflow_velocity", "0[m/s]");
        addScalar("w0", "Mass_fraction", "0");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}=-U_0\\mathbf{n}", "\\omega_i=\\omega_{i,0}" };
    }
}

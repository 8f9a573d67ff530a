package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * An inlet of a reacting flow: the fluid enters normal to the boundary at the given speed.
 */
public class InletFeature extends TransportFeature {

    public InletFeature(ApplMode mode) {
        super("Inlet", "Inlet", "inl", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("U0", "Normal_inflow_velocity", "0[m/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}=-U_0\\mathbf{n}" };
    }
}

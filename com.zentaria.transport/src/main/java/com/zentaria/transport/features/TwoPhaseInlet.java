package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * An inlet of a two-phase flow: the fluid enters at the given speed, all of one phase.
 */
public class TwoPhaseInlet extends TransportFeature {

    public TwoPhaseInlet(ApplMode mode) {
        super("Inlet", "Inlet", "inl", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("U0", "Normal_inflow_velocity", "0[m/s]");
        addScalar("phi0", "Phase", "0");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}=-U_0\\mathbf{n}", "\\phi=\\phi_0" };
    }
}

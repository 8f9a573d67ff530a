package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * An inlet of a dispersed two-phase flow: the mixture enters at the given speed with the given
 * volume fraction.
 */
public class DispersedFlowInlet extends TransportFeature {

    public DispersedFlowInlet(ApplMode mode) {
        super("Inlet", "Inlet", "inl", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("U0", "Normal_inflow_velocity", "0[m/s]");
        addScalar("phid0", "Volume_fraction,_dispersed_phase", "0");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}=-U_0\\mathbf{n}", "\\phi_d=\\phi_{d,0}" };
    }
}

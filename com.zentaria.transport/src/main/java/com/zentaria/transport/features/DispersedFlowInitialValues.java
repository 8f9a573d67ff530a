/*
 * Declares one parameter each for velocity, pressure and dispersed volume fraction, and returns
 * one equation per field that fixes that field at the start time t_0.
 */
package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * The initial velocity, pressure and volume fraction of a dispersed two-phase flow.
 */
public class DispersedFlowInitialValues extends TransportFeature {

    public DispersedFlowInitialValues(ApplMode mode) {
        // Uses init as both name and short name, as the other initial-value features here do.
        super("init", "Initial_values", "init", mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("u0", "Velocity_field", "0[m/s]");
        addScalar("p0", "Pressure", "0[Pa]");
        addScalar("phid0", "Volume_fraction,_dispersed_phase", "0");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}(t_0)=\\mathbf{u}_0", "p(t_0)=p_0", "\\phi_d(t_0)=\\phi_{d,0}" };
    }
}

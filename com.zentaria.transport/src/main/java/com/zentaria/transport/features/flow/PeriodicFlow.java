package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A periodic flow condition: the velocity on the destination boundaries is that on the source
 * boundaries, with a given pressure difference.
 */
public class PeriodicFlow extends TransportFeature {

    public PeriodicFlow(ApplMode mode) {
        super("PeriodicFlowCondition", "Periodic_flow_condition", "pfc", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("dp", "Pressure_difference", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}_{src}=\\mathbf{u}_{dst}", "p_{src}-p_{dst}=\\Delta p" };
    }
}

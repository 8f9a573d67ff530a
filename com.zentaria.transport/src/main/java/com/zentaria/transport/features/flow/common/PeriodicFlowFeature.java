/*
 * Links pairs of boundaries: the velocity on the source equals the velocity on the destination,
 * and the pressure drops by dp, zero by default, from source to destination.
 */
package com.zentaria.transport.features.flow.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A periodic flow condition of a reacting flow.
 */
public class PeriodicFlowFeature extends TransportFeature {

    public PeriodicFlowFeature(ApplMode mode) {
        super("PeriodicFlowCondition", "Periodic_flow_condition", "pfc", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("dp", "Pressure_difference", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // With dp = 100 Pa, a source pressure of 200 Pa gives 100 Pa on the destination.
        return new String[] { "\\mathbf{u}_{src}=\\mathbf{u}_{dst}", "p_{src}-p_{dst}=\\Delta p" };
    }
}

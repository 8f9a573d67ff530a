/*
 * Sets the total normal traction to -p0 times the normal, so p0 acts as the pressure outside; its
 * input and equation match TwoPhaseOutlet, but its name comes from a table entry.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * An outlet of a flow: the normal stress is the given pressure.
 */
public class FlowOutlet extends TransportFeature {

    public FlowOutlet(ApplMode mode) {
        super(TransportDB.Res.hH, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("p0", "Pressure", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "[-p\\mathbf{I}+\\mathbf{K}]\\mathbf{n}=-p_0\\mathbf{n}" };
    }
}

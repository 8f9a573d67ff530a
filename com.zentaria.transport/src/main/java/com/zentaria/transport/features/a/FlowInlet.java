package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * An inlet of a flow: the fluid enters normal to the boundary at the given speed.
 */
public class FlowInlet extends TransportFeature {

    public FlowInlet(ApplMode mode) {
        super(TransportDB.Res.dQ, mode, Type.EXCLUSIVE, BOUNDARIES);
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

/*
 * Fixes the pressure to p0 at the selected points, registered on POINTS rather than boundaries;
 * with the default p0 of 0 Pa the pressure there is zero.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * A point where the pressure of a flow is given.
 */
public class FlowPressurePoint extends TransportFeature {

    public FlowPressurePoint(ApplMode mode) {
        super(TransportDB.Res.aa, mode, Type.EXCLUSIVE, POINTS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("p0", "Pressure", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "p=p_0" };
    }
}

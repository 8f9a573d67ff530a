/*
 * Gives the velocity u0 and pressure p0 that the flow starts from at t0 on its domains; both
 * default to zero, and each displayed equation pairs a field with its start value.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * The initial velocity and pressure of a flow.
 */
public class FlowInitialValues extends TransportFeature {

    public FlowInitialValues(ApplMode mode) {
        super(TransportDB.Res.cP, mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("u0", "Velocity_field", "0[m/s]");
        addScalar("p0", "Pressure", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}(t_0)=\\mathbf{u}_0", "p(t_0)=p_0" };
    }
}

/*
 * An open boundary whose condition sets the total normal traction to -f0 times the normal, the
 * same form as the outlet and boundary stress features; it differs in the input's name, f0, and
 * its table entry.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * An open boundary of a flow.
 */
public class FlowOpenBoundary extends TransportFeature {

    public FlowOpenBoundary(ApplMode mode) {
        super(TransportDB.Res.fd, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("f0", "Normal_stress", "0[N/m^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "[-p\\mathbf{I}+\\mathbf{K}]\\mathbf{n}=-f_0\\mathbf{n}" };
    }
}

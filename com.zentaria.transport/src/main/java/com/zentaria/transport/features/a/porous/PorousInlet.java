/*
 * Defines the inlet boundary of a porous medium flow: one scalar, the normal inflow speed U0, and
 * the velocity condition built from it.
 */
package com.zentaria.transport.features.a.porous;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * An inlet of a porous medium flow.
 */
public class PorousInlet extends TransportFeature {

    public PorousInlet(ApplMode mode) {
        super("Inlet", "Inlet", "inl", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("U0", "Normal_inflow_velocity", "0[m/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The minus sign turns the outward normal n inward, so a positive U0 gives inflow; the
        // default U0 of 0 gives no flow.
        return new String[] { "\\mathbf{u}=-U_0\\mathbf{n}" };
    }
}

package com.zentaria.transport.features.flow.laminar;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A laminar outflow: the fully developed flow of a channel continued downstream, leaving against
 * the given pressure.
 */
public class LaminarOutlet extends TransportFeature {

    public LaminarOutlet(ApplMode mode) {
        super("LaminarOutflow", "Laminar_outflow", "loutfl", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("p0", "Pressure", "0[Pa]");
        addScalar("Lexit", "Exit_length", "1[m]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "[-p\\mathbf{I}+\\mathbf{K}]\\mathbf{n}=-p_0\\mathbf{n}" };
    }
}

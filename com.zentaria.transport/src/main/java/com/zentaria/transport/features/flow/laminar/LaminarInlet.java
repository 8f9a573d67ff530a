package com.zentaria.transport.features.flow.laminar;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A laminar inflow: the fully developed flow of a channel continued upstream, with the given
 * average speed.
 */
public class LaminarInlet extends TransportFeature {

    public LaminarInlet(ApplMode mode) {
        super("LaminarInflow", "Laminar_inflow", "linfl", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Uav", "Average_velocity", "0[m/s]");
        addScalar("Lentr", "Entrance_length", "1[m]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{u}=U_{av}\\,\\phi(\\mathbf{x})", "\\int\\phi\\,dS=\\int dS" };
    }
}

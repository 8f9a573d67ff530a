package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A vacuum pump on the boundaries of a free molecular flow: it captures the given fraction of the
 * molecules that hit it and re-emits the rest.
 */
public class VacuumPump extends TransportFeature {

    public VacuumPump(ApplMode mode) {
        super("VacuumPump", "Vacuum_pump", "vp", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("s", "Capture_probability", "1");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "J=(1-s)G" };
    }
}

package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.TransportDB;

/**
 * The pseudo time stepping of a stationary flow: whether it is used, and the expression of its CFL
 * number.
 */
public class PseudoTimeSteppingProp extends TransportProperty {

    public PseudoTimeSteppingProp(ApplMode mode) {
        super(TransportDB.Res.fS, mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice(TransportDB.Res.im.name(), TransportDB.Res.im.descr(), "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
        addScalar(TransportDB.Var.dB.name(), TransportDB.Var.dB.descr(), "1.3^min(niterCMP-1,9)");
    }
}

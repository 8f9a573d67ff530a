package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.TransportDB;

/**
 * Whether an axisymmetric flow swirls about its axis: the azimuthal velocity component is solved
 * for.
 */
public class SwirlFlowProp extends TransportProperty {

    public SwirlFlowProp(ApplMode mode) {
        super(TransportDB.Res.ha, mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice(TransportDB.Res.ha.name(), TransportDB.Res.ha.descr(), "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}

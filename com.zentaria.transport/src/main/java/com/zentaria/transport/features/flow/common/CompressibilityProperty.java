/*
 * Exposes one choice input built entirely from TransportDB.Res entries.
 */
package com.zentaria.transport.features.flow.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.TransportDB;

/**
 * The compressibility of a flow: incompressible, or compressible at Mach numbers below 0.3.
 */
public class CompressibilityProperty extends TransportProperty {

    public CompressibilityProperty(ApplMode mode) {
        super(TransportDB.Res.ag, mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // Defaults to ey, the first of two options. Option values come from each entry's name()
        // and labels from its descr(), so both arrays must keep the same order.
        addChoice(TransportDB.Res.ag.name(), TransportDB.Res.ag.descr(), TransportDB.Res.ey.name(),
                new String[] { TransportDB.Res.ey.name(), TransportDB.Res.ah.name() },
                new String[] { TransportDB.Res.ey.descr(), TransportDB.Res.ah.descr() });
    }
}

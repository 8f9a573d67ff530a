/*
 * Exposes one choice input that is named after en but registered under the eo resource in the
 * constructor.
 */
package com.zentaria.transport.features.flow.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.TransportDB;

/**
 * The interface tracking of a two-phase flow: its method, level set or phase field.
 */
public class InterfaceTrackingProperty extends TransportProperty {

    public InterfaceTrackingProperty(ApplMode mode) {
        super(TransportDB.Res.eo, mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // Offers two options, with ib as the default and then ic; values come from name() and
        // labels from descr(), kept in matching order.
        addChoice(TransportDB.Res.en.name(), TransportDB.Res.en.descr(), TransportDB.Res.ib.name(),
                new String[] { TransportDB.Res.ib.name(), TransportDB.Res.ic.name() },
                new String[] { TransportDB.Res.ib.descr(), TransportDB.Res.ic.descr() });
    }
}

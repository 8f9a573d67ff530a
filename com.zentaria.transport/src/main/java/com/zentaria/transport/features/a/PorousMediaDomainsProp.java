/*
 * Follows the gravity property's pattern: a single "0" or "1" choice, named and described by the
 * property's own table entry and off by default, so plain flow domains are assumed until it is
 * turned on.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.TransportDB;

/**
 * Whether a flow has porous media domains, where Brinkman's equations hold.
 */
public class PorousMediaDomainsProp extends TransportProperty {

    public PorousMediaDomainsProp(ApplMode mode) {
        super(TransportDB.Res.hh, mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice(TransportDB.Res.hh.name(), TransportDB.Res.hh.descr(), "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}

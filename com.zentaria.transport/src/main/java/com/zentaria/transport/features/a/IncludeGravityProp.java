/*
 * One on/off choice whose name and description are read from the same table entry that names the
 * property, so the property and its choice share one name; it defaults to "0", gravity off.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.TransportDB;

/**
 * Whether a flow includes the weight of the fluid.
 */
public class IncludeGravityProp extends TransportProperty {

    public IncludeGravityProp(ApplMode mode) {
        super(TransportDB.Res.hi, mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice(TransportDB.Res.hi.name(), TransportDB.Res.hi.descr(), "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}

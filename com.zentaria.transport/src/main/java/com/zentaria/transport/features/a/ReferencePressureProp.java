/*
 * An on/off choice for pressure relative to a reference level, and the level pref itself, which
 * defaults to 1 atm.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.TransportDB;

/**
 * The reference pressure level of a flow, which its pressure is relative to where enabled.
 */
public class ReferencePressureProp extends TransportProperty {

    private final boolean relative;

    public ReferencePressureProp(ApplMode mode, boolean relative) {
        super(TransportDB.Res.cs, mode);
        this.relative = relative;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The constructor flag only picks this choice's default: "1" when relative is true, "0"
        // otherwise.
        addChoice("relativePressure", "Pressure_relative_to_the_reference_level", this.relative ? "1" : "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
        addScalar("pref", "Reference_pressure_level", "1[atm]");
    }
}

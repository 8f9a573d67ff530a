/*
 * Holds one on/off choice for convection, and the constructor decides its default.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * Whether a concentrated species interface includes convection; off unless enabled.
 */
public class ConvectionSetting extends TransportProperty {

    /**
     * Kept only to pick the choice's default in initSpecs.
     */
    private final boolean enabled;

    public ConvectionSetting(ApplMode mode, boolean enabled) {
        super("Convection", "Convection", mode);
        this.enabled = enabled;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // When enabled is true the default is "1" (On), and when false it is "0" (Off); the list
        // of values is the same either way.
        addChoice("convection", "Convection", this.enabled ? "1" : "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}

/*
 * Holds one on/off choice for thermal diffusion, with its default fixed by the constructor flag.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * Whether a concentrated species interface includes thermal diffusion; off unless enabled.
 */
public class DiffusionSetting extends TransportProperty {

    private final boolean enabled;

    public DiffusionSetting(ApplMode mode, boolean enabled) {
        super("ThermalDiffusion", "Thermal_diffusion", mode);
        this.enabled = enabled;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // true gives the default "1" (On) and false gives "0" (Off); the stored key is
        // thermalDiffusion, not the property name ThermalDiffusion.
        addChoice("thermalDiffusion", "Thermal_diffusion", this.enabled ? "1" : "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}

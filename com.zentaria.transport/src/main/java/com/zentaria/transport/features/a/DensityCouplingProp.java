/*
 * Adds one on/off choice, stored as "0" or "1", for whether the density tracks the species
 * composition; it defaults to "1", so a new reacting flow starts with the coupling on.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * Whether the density of a reacting flow follows its composition.
 */
public class DensityCouplingProp extends TransportProperty {

    public DensityCouplingProp(ApplMode mode) {
        super("DensityCoupling", "Density_coupling", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("compositionDependent", "Composition-dependent_density", "1", new String[] { "0", "1" },
                new String[] { "Off", "On" });
    }
}

package com.zentaria.transport.features.defaults;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The default results of a species interface: whether it plots its concentrations and fluxes.
 */
public class TransportResultDefault extends TransportProperty {

    public TransportResultDefault(ApplMode mode) {
        super("ResultDefaults", "Results_defaults", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("plotFlux", "Plot_total_flux", "1", new String[] { "0", "1" },
                new String[] { "Off", "On" });
    }
}

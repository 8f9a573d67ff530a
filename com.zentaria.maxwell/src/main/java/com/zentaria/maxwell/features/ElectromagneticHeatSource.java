package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * The heat that the currents dissipate in the domains (resistive losses), as a source for heat
 * transfer.
 */
public class ElectromagneticHeatSource extends MaxwellFeature {

    public ElectromagneticHeatSource(ApplMode mode) {
        super("ElectromagneticHeatSource", "Electromagnetic_heat_source", "emh", mode, Type.CONTRIBUTING, DOMAINS, false);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "Q_e=\\mathbf{J}\\cdot\\mathbf{E}" };
    }
}

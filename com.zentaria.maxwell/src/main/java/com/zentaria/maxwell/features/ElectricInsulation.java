package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A boundary through which no current (in electrostatics: no displacement flux) passes.
 */
public class ElectricInsulation extends MaxwellFeature {

    public ElectricInsulation(ApplMode mode) {
        super("ElectricInsulation", "Electric_insulation", "ei", mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\mathbf{n}\\cdot" + flux(mode) + "=0" };
    }
}

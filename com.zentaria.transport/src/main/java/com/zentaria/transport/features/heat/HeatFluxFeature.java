/*
 * Defines a convective heat flux condition on boundaries. Its two inputs, a transfer coefficient
 * and an external temperature, are combined in one displayed equation.
 */
package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * Convective heat flux through boundaries to an external temperature.
 */
public class HeatFluxFeature extends TransportFeature {

    public HeatFluxFeature(ApplMode mode) {
        super("ConvectiveHeatFlux", "Convective_heat_flux", "chf", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("h", "Heat_transfer_coefficient", "10[W/(m^2*K)]");
        addScalar("Text", "External_temperature", "293.15[K]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // With the defaults h 10 and Text 293.15 K, a boundary at 303.15 K gets -n·q = 10·(−10) =
        // −100 W/m^2, so heat leaves.
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=h(T_{ext}-T)" };
    }
}

package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * A heat flux into the domains through their boundaries: a given inward flux plus convection to an
 * external temperature.
 */
public class BoundaryHeatFluxFeature extends TransportFeature {

    public BoundaryHeatFluxFeature(ApplMode mode) {
        super("HeatFlux", "Heat_flux", "hf", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("q0", "Inward_heat_flux", "0[W/m^2]");
        addScalar("h", "Heat_transfer_coefficient", "0[W/(m^2*K)]");
        addScalar("Text", "External_temperature", "293.15[K]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=q_0+h(T_{ext}-T)" };
    }
}

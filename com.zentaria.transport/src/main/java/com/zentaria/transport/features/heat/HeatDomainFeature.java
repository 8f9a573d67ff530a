/*
 * Defines plain heat conduction on domains, identified by the HeatDB resource dc. initSpecs
 * registers conductivity, density and heat capacity, and the displayed equations use them in a
 * transient balance with Fourier's law.
 */
package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.HeatDB;

/**
 * Heat conduction in the domains, with the thermal conductivity, density and heat capacity given
 * here.
 */
public class HeatDomainFeature extends TransportFeature {

    public HeatDomainFeature(ApplMode mode) {
        super(HeatDB.Res.dc, mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // Only k shapes the steady state, since rho and Cp enter the balance only through the time
        // derivative.
        addScalar("k", "Thermal_conductivity", "1[W/(m*K)]");
        addScalar("rho", "Density", "1000[kg/m^3]");
        addScalar("Cp", "Heat_capacity_at_constant_pressure", "1000[J/(kg*K)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\rho C_p\\frac{\\partial T}{\\partial t}+\\nabla\\cdot\\mathbf{q}=Q", "\\mathbf{q}=-k\\nabla T" };
    }
}

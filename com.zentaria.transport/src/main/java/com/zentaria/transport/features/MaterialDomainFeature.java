package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.util.HeatDB;

/**
 * A solid domain: heat conduction with its thermal conductivity, density and heat capacity at
 * constant pressure, and a heat source.
 */
public class MaterialDomainFeature extends TransportFeature {

    public MaterialDomainFeature(ApplMode mode) {
        super(HeatDB.Res.cy, mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("k", "Thermal_conductivity", "1[W/(m*K)]");
        addScalar("rho", "Density", "1000[kg/m^3]");
        addScalar("Cp", "Heat_capacity_at_constant_pressure", "1000[J/(kg*K)]");
        addScalar("Q", "Heat_source", "0[W/m^3]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\rho C_p\\frac{\\partial T}{\\partial t}+\\nabla\\cdot\\mathbf{q}=Q", "\\mathbf{q}=-k\\nabla T" };
    }
}

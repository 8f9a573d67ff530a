/*
 * Defines porous-medium heat transfer on domains. initSpecs registers the solid fraction, both
 * conductivities, the density, the heat capacity and the velocity. The displayed equations combine
 * them into an effective heat capacity and an effective conductivity.
 */
package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.HeatDB;

/**
 * A porous medium: a solid matrix and the fluid in its pores, conducting heat together and the
 * fluid carrying it.
 */
public class DefaultHeatFeature extends TransportFeature {

    public DefaultHeatFeature(ApplMode mode) {
        super(HeatDB.Res.bL, mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("theta_p", "Volume_fraction_of_the_solid", "0.5");
        addScalar("k_p", "Thermal_conductivity_of_the_solid", "1[W/(m*K)]");
        addScalar("k", "Thermal_conductivity", "1[W/(m*K)]");
        addScalar("rho", "Density", "1000[kg/m^3]");
        addScalar("Cp", "Heat_capacity_at_constant_pressure", "1000[J/(kg*K)]");
        addVector("u", "Velocity", "0[m/s]", "0[m/s]", "0[m/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The third equation averages the conductivities by volume fraction. With the defaults
        // theta_p 0.5, k_p 1 and k 1, k_eff = 0.5·1 + 0.5·1 = 1 W/(m·K).
        return new String[] { "(\\rho C_p)_{eff}\\frac{\\partial T}{\\partial t}+\\rho C_p\\mathbf{u}\\cdot\\nabla T+\\nabla\\cdot\\mathbf{q}=Q", "\\mathbf{q}=-k_{eff}\\nabla T", "k_{eff}=\\theta_pk_p+(1-\\theta_p)k" };
    }
}

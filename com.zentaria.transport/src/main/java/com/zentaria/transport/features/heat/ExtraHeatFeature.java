/*
 * Defines bioheat transfer on domains, identified by the HeatDB resource e. initSpecs registers
 * tissue and blood properties and a metabolic source, and the displayed equations add perfusion
 * and metabolism to conduction.
 */
package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.HeatDB;

/**
 * Biological tissue: heat conduction with the heat that the blood perfusion exchanges and the
 * metabolism produces.
 */
public class ExtraHeatFeature extends TransportFeature {

    public ExtraHeatFeature(ApplMode mode) {
        super(HeatDB.Res.e, mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("k", "Thermal_conductivity", "1[W/(m*K)]");
        addScalar("rho", "Density", "1000[kg/m^3]");
        addScalar("Cp", "Heat_capacity_at_constant_pressure", "1000[J/(kg*K)]");
        addScalar("rho_b", "Density_of_blood", "1000[kg/m^3]");
        addScalar("C_b", "Specific_heat_of_blood", "4200[J/(kg*K)]");
        // The perfusion rate defaults to zero, which drops the blood term from the balance. With
        // 0.001 1/s and tissue 1 K below T_b, the term is 1000·4200·0.001·1 = 4200 W/m^3.
        addScalar("omega_b", "Blood_perfusion_rate", "0[1/s]");
        addScalar("T_b", "Arterial_blood_temperature", "310.15[K]");
        addScalar("Q_met", "Metabolic_heat_source", "0[W/m^3]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\rho C_p\\frac{\\partial T}{\\partial t}+\\nabla\\cdot\\mathbf{q}=\\rho_bC_b\\omega_b(T_b-T)+Q_{met}", "\\mathbf{q}=-k\\nabla T" };
    }
}

/*
 * Models a resistive thin layer on boundaries with two scalar inputs, thickness and conductivity,
 * and one displayed flux equation for each side of the layer.
 */
package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A thin layer on interior boundaries that resists the heat flux across it.
 */
public class SurfaceHeatFeature extends TransportFeature {

    public SurfaceHeatFeature(ApplMode mode) {
        super("ThinLayer", "Thin_layer", "tl", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("d_s", "Layer_thickness", "0.01[m]");
        addScalar("k_s", "Thermal_conductivity_of_the_layer", "1[W/(m*K)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The two sides carry equal and opposite fluxes set by the conductance k_s/d_s; with the
        // defaults, 1/0.01 gives 100 W/(m^2*K), so a 2 K jump across the layer gives 200 W/m^2.
        return new String[] { "-\\mathbf{n}_d\\cdot\\mathbf{q}_d=-\\frac{k_s}{d_s}(T_u-T_d)", "-\\mathbf{n}_u\\cdot\\mathbf{q}_u=-\\frac{k_s}{d_s}(T_d-T_u)" };
    }
}

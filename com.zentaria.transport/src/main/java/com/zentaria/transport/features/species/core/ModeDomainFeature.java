/*
 * Defines an exclusive domain feature for surface concentration whose one input sets the value at
 * the start time.
 */
package com.zentaria.transport.features.species.core;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * The initial surface concentrations of a surface reaction interface.
 */
public class ModeDomainFeature extends TransportFeature {

    public ModeDomainFeature(ApplMode mode) {
        super("init", "Initial_values", "init", mode, PhysicalQuantityID.SURFACECONCENTRATION, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // Defaults to zero surface concentration.
        addScalar("cs0", "Initial_surface_concentration", "0[mol/m^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The symbol is c_s, so the equation text is c_s(t_0)=c_s_0.
        return new String[] { symbol() + "(t_0)=" + symbol() + "_0" };
    }
}

/*
 * Declares a CONTRIBUTING domain feature whose one equation term is the parameter Q. Q defaults to
 * 0 W/m^3, so a fresh instance contributes a zero source.
 */
package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * A heat source on the domains.
 */
public class HeatSource extends NamedFeature {

    public HeatSource(ApplMode mode) {
        super(ThermoDB.Res.HeatSource, mode, Type.CONTRIBUTING, DOMAINS);
        parameters("Q", "0[W/m^3]");
        equations("Q");
    }
}

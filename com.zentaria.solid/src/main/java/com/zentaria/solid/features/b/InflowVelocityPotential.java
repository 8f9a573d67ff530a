package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * An inflow of sound of a given velocity potential, with the outgoing waves leaving without reflection.
 */
public class InflowVelocityPotential extends NamedFeature {

    public InflowVelocityPotential(ApplMode mode) {
        super(AcoDB.Res.InflowVelocityPotential, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("phi_i", "0[m^2/s]");
    }
}

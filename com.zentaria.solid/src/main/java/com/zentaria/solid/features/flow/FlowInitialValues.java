package com.zentaria.solid.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The initial values of the velocity potential and its time derivative.
 */
public class FlowInitialValues extends NamedFeature {

    public FlowInitialValues(ApplMode mode) {
        super(AcoDB.Res.InitialValues, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("phi", "0[m^2/s]", "phit", "0[m^2/s^2]");
    }
}

package com.zentaria.solid.features.potentialflow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The initial values of the mean flow velocity potential and density.
 */
public class PotentialFlowInitialValues extends NamedFeature {

    public PotentialFlowInitialValues(ApplMode mode) {
        super(AcoDB.Res.InitialValues, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("Phi", "0[m^2/s]", "rho", "1.2[kg/m^3]");
    }
}

package com.zentaria.solid.features.pressure.models;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The poroacoustics model of a domain: an equivalent fluid with the porosity and flow resistivity of a porous matrix.
 */
public class PorousModel extends NamedFeature {

    public PorousModel(ApplMode mode) {
        super(AcoDB.Res.Poroacoustics, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("epsilon_p", "0.9", "R_f", "10000[Pa*s/m^2]");
    }
}

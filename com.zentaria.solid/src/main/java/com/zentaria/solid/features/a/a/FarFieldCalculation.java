package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The far-field of the pressure computed on the boundaries that enclose the sources.
 */
public class FarFieldCalculation extends NamedFeature {

    public FarFieldCalculation(ApplMode mode) {
        super(AcoDB.Res.FarFieldCalculation, mode, Type.CONTRIBUTING, BOUNDARIES);
    }
}

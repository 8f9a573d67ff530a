package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The pressure outside the computational domain computed from the boundaries that enclose it.
 */
public class ExteriorFieldCalculation extends NamedFeature {

    public ExteriorFieldCalculation(ApplMode mode) {
        super(AcoDB.Res.ExteriorFieldCalculation, mode, Type.CONTRIBUTING, BOUNDARIES);
    }
}

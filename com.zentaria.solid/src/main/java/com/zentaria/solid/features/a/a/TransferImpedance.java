package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A transfer impedance on interior boundaries between their two sides.
 */
public class TransferImpedance extends NamedFeature {

    public TransferImpedance(ApplMode mode) {
        super(AcoDB.Res.TransferImpedance, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("Z_t", "0[Pa*s/m]");
    }
}

package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The losses in the thermal and viscous boundary layers at walls, as an impedance.
 */
public class ThermoviscousBoundaryLayerImpedance extends NamedFeature {

    public ThermoviscousBoundaryLayerImpedance(ApplMode mode) {
        super(AcoDB.Res.ThermoviscousBoundaryLayerImpedance, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("T_0", "293.15[K]");
    }
}

package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A perforated plate on interior boundaries: its transfer impedance from the area porosity and the holes.
 */
public class InteriorPerforatedPlate extends NamedFeature {

    public InteriorPerforatedPlate(ApplMode mode) {
        super(AcoDB.Res.InteriorPerforatedPlate, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("sigma", "0.1", "d_h", "1[mm]", "t_p", "1[mm]");
    }
}

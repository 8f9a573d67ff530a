package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * A prescribed pressure on the boundaries: the normal stress it gives.
 */
public class PrescribedPressure extends NamedFeature {

    public PrescribedPressure(ApplMode mode) {
        super(ThermoDB.Res.Pressure, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("p_0", "0[Pa]");
        equations("\\boldsymbol{\\sigma}\\mathbf{n}=-p_0\\mathbf{n}");
    }
}

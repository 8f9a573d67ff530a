package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * A no slip condition: the fluid sticks to the boundaries.
 */
public class NoSlip extends NamedFeature {

    public NoSlip(ApplMode mode) {
        super(ThermoDB.Res.NoSlip, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("\\mathbf{u}=\\mathbf{0}");
    }
}

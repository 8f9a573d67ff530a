package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * A slip condition: no flow through the boundaries, none of their shear.
 */
public class Slip extends NamedFeature {

    public Slip(ApplMode mode) {
        super(ThermoDB.Res.Slip, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("\\mathbf{u}\\cdot\\mathbf{n}=0");
    }
}

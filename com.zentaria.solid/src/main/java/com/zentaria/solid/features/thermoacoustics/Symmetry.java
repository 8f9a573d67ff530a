package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * A symmetry plane: no normal flow and no heat flux.
 */
public class Symmetry extends NamedFeature {

    public Symmetry(ApplMode mode) {
        super(ThermoDB.Res.Symmetry, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("\\mathbf{u}\\cdot\\mathbf{n}=0", "-\\mathbf{n}\\cdot\\mathbf{q}=0");
    }
}

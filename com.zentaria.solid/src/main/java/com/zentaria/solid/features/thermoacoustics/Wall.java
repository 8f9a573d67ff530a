package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * A wall: the fluid sticks to it (no slip) and keeps its temperature (isothermal).
 */
public class Wall extends NamedFeature {

    public Wall(ApplMode mode) {
        super(ThermoDB.Res.Wall, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("\\mathbf{u}=\\mathbf{0}", "T=0");
    }
}

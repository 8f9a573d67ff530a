package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A sound soft boundary: the total pressure vanishes.
 */
public class SoundSoftBoundary extends NamedFeature {

    public SoundSoftBoundary(ApplMode mode) {
        super(AcoDB.Res.SoundSoftBoundary, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("p_t=0");
    }
}

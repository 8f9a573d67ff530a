package com.zentaria.physics.util;

import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * What the settings of a piezoelectric material feature say.
 */
public final class PiezoFeatureUtil {

    private PiezoFeatureUtil() {
    }

    /** Whether the feature gives the electric susceptibility: its parameter is set and active. */
    public static boolean hasSusceptibility(PhysicsFeature feature, StudyFeature study) {
        String name = PiezoDB.Var.susceptibility.name();
        return feature.hasParam(name) && feature.isActive(name);
    }
}

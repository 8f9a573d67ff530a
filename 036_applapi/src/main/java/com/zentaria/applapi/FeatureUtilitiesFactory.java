package com.zentaria.applapi;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The space a feature's settings are given in: the space of its interface's frame.
 */
public final class FeatureUtilitiesFactory {

    private FeatureUtilitiesFactory() {
    }

    public static SpaceDim create(PhysicsFeature feature) {
        ApplMode mode = (ApplMode)feature.getApplmode().getApp();
        return mode.getSDim(mode.getSelectedFrameType());
    }
}

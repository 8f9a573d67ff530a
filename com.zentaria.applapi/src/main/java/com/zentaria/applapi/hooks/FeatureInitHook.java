package com.zentaria.applapi.hooks;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The hook of a feature's initialization, run again on later updates.
 */
public class FeatureInitHook extends FeatureHook {

    public FeatureInitHook(PhysicsFeature feature) {
        super(feature);
    }
}

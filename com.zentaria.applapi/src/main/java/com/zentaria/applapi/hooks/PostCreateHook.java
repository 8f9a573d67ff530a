package com.zentaria.applapi.hooks;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The hook of what a feature sets up right after its creation, run again on later updates.
 */
public class PostCreateHook extends FeatureHook {

    public PostCreateHook(PhysicsFeature feature) {
        super(feature);
    }
}

package com.zentaria.applapi.handlers;

import com.zentaria.applapi.hooks.FeatureHook;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The handler of a feature's initialization: a feature hook, run once right after the feature is
 * created and again on later updates.
 */
public class InitHandler extends FeatureHook implements FeatureHandler {

    public InitHandler(PhysicsFeature feature) {
        super(feature);
    }
}

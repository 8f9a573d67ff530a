package com.zentaria.applapi.hooks;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.model.internal.events.PostInitEventHook;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The hook of one feature: it brings the feature's settings (the valid values and defaults its
 * feature definition gives) up to date with its physics interface.
 */
public class FeatureHook implements Hook, PostInitEventHook {

    protected final PhysicsFeature feature;

    public FeatureHook(PhysicsFeature feature) {
        this.feature = feature;
    }

    public PhysicsFeature getFeature() {
        return this.feature;
    }

    @Override
    public void doHook() {
        if (this.feature.getApplfeature() instanceof ApplFeature && this.feature.getApplmode() != null)
            ((ApplFeature)this.feature.getApplfeature()).updateValidValues(this.feature.getApplmode().getApp(), true);
    }
}

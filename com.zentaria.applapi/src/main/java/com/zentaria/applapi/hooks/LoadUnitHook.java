package com.zentaria.applapi.hooks;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The hook of the units of a feature's loads, set at creation before the user edits anything and on later updates.
 */
public class LoadUnitHook extends FeatureHook {

    public LoadUnitHook(PhysicsFeature feature) {
        super(feature);
    }
}

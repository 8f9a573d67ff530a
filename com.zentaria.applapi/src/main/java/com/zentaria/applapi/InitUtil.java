package com.zentaria.applapi;

import com.zentaria.model.internal.Init;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The initial values a feature sets on the model's Init node: they apply on the feature's
 * entities, so the node takes the feature's selection.
 */
public final class InitUtil {

    private InitUtil() {
    }

    public static void useFeatureSelection(PhysicsFeature feature, Init init) {
        if (feature.getSelection() != null && init.getSelection() != null)
            init.getSelection().set(feature.getSelection().inputEntities());
    }
}

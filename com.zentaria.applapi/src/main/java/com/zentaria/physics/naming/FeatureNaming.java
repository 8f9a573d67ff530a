package com.zentaria.physics.naming;

import com.zentaria.model.internal.ModelEntity;

/**
 * The names that a physics interface gives the variables of its features.
 */
public final class FeatureNaming {

    private FeatureNaming() {
    }

    /** The tag that a feature's variables are named by (after the interface's prefix): the feature's tag. */
    public static String tagOf(ModelEntity entity) {
        return entity.tag();
    }
}

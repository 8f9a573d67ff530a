package com.zentaria.applapi.parts;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A part of a feature group on one feature node: one of the group's features, applied with the
 * node's settings.
 */
public class FeaturePart {

    private final ApplFeature feature;
    private final PhysicsFeature node;

    public FeaturePart(ApplFeature feature, PhysicsFeature node) {
        this.feature = feature;
        this.node = node;
    }

}

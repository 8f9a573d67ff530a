package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A design's link prepared before the physics interface is built.
 */
public interface PreparableLink extends LinkedFeatureNode {

    void prepare(Appl2Model model, ApplMode mode, PhysicsFeature feature);
}

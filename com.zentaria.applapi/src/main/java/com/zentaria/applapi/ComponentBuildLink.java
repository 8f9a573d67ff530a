package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A design's link that builds the components of a device model: first its physics features, then
 * its components.
 */
public interface ComponentBuildLink extends LinkedFeatureNode {

    void applyPhysicsFeatures(Appl2Model model, ApplMode mode, PhysicsFeature feature);

    void buildComponents(Appl2Model model, ApplMode mode, PhysicsFeature feature);
}

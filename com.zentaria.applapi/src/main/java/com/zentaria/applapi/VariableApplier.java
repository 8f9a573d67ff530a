package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A design's link that defines a feature's variables.
 */
public interface VariableApplier extends LinkedFeatureNode {

    void applyVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature);
}

package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A design's link that adds the definitions and the coefficients of a feature's equations.
 */
public interface EquationApplier extends LinkedFeatureNode {

    void applyDefinitions(Appl2Model model, ApplMode mode, PhysicsFeature feature);

    void applyCoefficients(Appl2Model model, ApplMode mode, PhysicsFeature feature);
}

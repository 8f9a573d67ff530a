package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A contribution of a feature to the equations: its weak expressions (defineEquations), then its
 * constraints (defineConstraints), added to the model once the variables are defined.
 */
public interface EquationContributor extends FeatureMaker {

    default void defineEquations(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
    }

    default void defineConstraints(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
    }

    @Override
    default void addToModel(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        defineEquations(model, mode, feature);
        defineConstraints(model, mode, feature);
    }
}

package com.zentaria.applapi;

/**
 * Adds a physics interface's contributions to the model it is solved in (weak expressions,
 * constraints, couplings), after the variables are defined. A maker names its work addToModel or
 * initModel.
 */
public interface FeatureMaker {

    default void addToModel(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        initModel(model, mode, feature);
    }

    default void initModel(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
    }
}

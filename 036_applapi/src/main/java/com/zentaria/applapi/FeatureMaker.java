package com.zentaria.applapi;

/**
 * Adds a physics interface's contributions to the model it is solved in (weak expressions,
 * constraints, couplings), after the variables are defined.
 */
public interface FeatureMaker {

    void addToModel(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature);
}

package com.zentaria.applapi;

/**
 * Defines variables of a physics interface, or of one of its features, in the model it is solved
 * in.
 */
public interface VariableMaker {

    void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature);
}

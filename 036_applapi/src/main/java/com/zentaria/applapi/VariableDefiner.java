package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A contribution of a feature: it defines variables of the feature in the model.
 */
public interface VariableDefiner {

    void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature);
}

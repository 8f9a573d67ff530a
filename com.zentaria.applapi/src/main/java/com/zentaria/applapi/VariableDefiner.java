package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A contribution of a feature: it defines variables of the feature in the model. It is a maker of
 * the feature's variables, and a part the feature names among its sub-features.
 */
public interface VariableDefiner extends VariableMaker, SubFeature {

    @Override
    void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature);
}

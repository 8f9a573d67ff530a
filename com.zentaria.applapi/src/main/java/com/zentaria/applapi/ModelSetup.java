package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A step that sets up the model before an interface's or a feature's variables are defined (a
 * coordinate system it needs, ...): prepared first (beforeSetup), then carried out (setup).
 */
public interface ModelSetup extends FeatureMaker {

    void beforeSetup(Appl2Model model, ApplMode mode, PhysicsFeature feature);

    void setup(Appl2Model model, ApplMode mode, PhysicsFeature feature);

    @Override
    default void addToModel(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        beforeSetup(model, mode, feature);
        setup(model, mode, feature);
    }
}

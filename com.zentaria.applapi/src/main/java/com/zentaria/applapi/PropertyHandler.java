package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsProp;

/**
 * What a property of a physics interface does to the model while it is set: a property names its
 * handlers (ApplProp.createHandlers), and each defines what it adds when the interface is solved.
 */
public interface PropertyHandler {

    /** Defines the handler's variables in the model the property's interface is solved in. */
    default void defineVariables(Appl2Model model, ApplMode mode, PhysicsProp prop) {
    }
}

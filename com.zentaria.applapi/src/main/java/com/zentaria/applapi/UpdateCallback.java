package com.zentaria.applapi;

/**
 * What an update of the model is handed to.
 */
public interface UpdateCallback {

    /** Takes the update of the model in the physics interface. */
    default void update(ModelUpdate update, ApplMode mode) {
    }
}

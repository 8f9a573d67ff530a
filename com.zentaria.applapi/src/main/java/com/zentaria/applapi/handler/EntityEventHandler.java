package com.zentaria.applapi.handler;

import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.Physics;

/**
 * A handler of the events of an interface's node that an interface registers with the model's
 * event manager and handles when they come.
 */
public interface EntityEventHandler {

    /** Registers the handler for the events of the given type on the source, for the target. */
    void register(ModelEventManager manager, Physics source, Physics target, int eventType);

    void handle(ModelEntityEvent event);
}

package com.zentaria.model.data.events;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

import java.util.function.Consumer;

/**
 * Receives node events; the owner identifies which model entity the handler belongs to.
 */
public interface IEventHandler {
    /**
     * Handle a model event.
     * @param event The event.
     */
    void handleEvent(NodeEvent event);

    /**
     * Get the owner of this event handler.
     * @return The owner.
     */
    PrimitiveModelEntity getOwner();

    /**
     * Create an event handler that calls a callback method when an event occurs.
     */
    static IEventHandler makeHandler(Consumer<NodeEvent> callback, PrimitiveModelEntity owner){
        // Adapter whose owner is fixed at creation; the callback receives every event passed to
        // handleEvent.
        return new IEventHandler() {
            @Override
            public void handleEvent(NodeEvent event) {
                callback.accept(event);
            }
            @Override
            public PrimitiveModelEntity getOwner() {
                return owner;
            }
        };
    }
}

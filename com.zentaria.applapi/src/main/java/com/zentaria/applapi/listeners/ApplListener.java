package com.zentaria.applapi.listeners;

/**
 * A listener of a physics interface, made by its factory for each interface (createListeners).
 */
public interface ApplListener {

    void handleEvent(ApplEvent event);
}

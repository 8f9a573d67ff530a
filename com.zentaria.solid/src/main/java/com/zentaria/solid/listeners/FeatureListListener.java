package com.zentaria.solid.listeners;

import com.zentaria.applapi.listeners.ApplEvent;
import com.zentaria.applapi.listeners.ApplListener;

/**
 * Listens to the events of the given name on a structural interface's feature list (features added,
 * removed or moved) and brings the interface's defaults and valid values up to date.
 */
public class FeatureListListener implements ApplListener {

    private final String eventName;

    public FeatureListListener(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void handleEvent(ApplEvent event) {
        if (this.eventName.equals(event.getName()))
            event.getApplMode().updateDefaultsAndValidValues();
    }
}

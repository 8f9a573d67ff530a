package com.zentaria.applapi.listeners;

/**
 * Listens to one parameter of one property of the interface and runs propertyChanged when it changes.
 */
public abstract class PropertyListener implements ApplListener {

    private final String property;
    private final String param;

    public PropertyListener(String property, String param) {
        this.property = property;
        this.param = param;
    }

    @Override
    public void handleEvent(ApplEvent event) {
        if (this.property.equals(event.getProperty()) && this.param.equals(event.getParam()))
            propertyChanged(event);
    }

    protected abstract void propertyChanged(ApplEvent event);
}

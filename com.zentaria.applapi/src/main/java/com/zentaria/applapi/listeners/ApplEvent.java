package com.zentaria.applapi.listeners;

import com.zentaria.applapi.ApplMode;

/**
 * A change in a physics interface that its listeners (ApplListener) are told of: the event's
 * name (such as a change of the feature list), and for a change of a setting the property and
 * parameter that changed.
 */
public class ApplEvent {

    /** The name of the event of a change of the interface's feature list. */
    public static final String FEATURE_LIST_CHANGE = "FeatureListChange";

    private final ApplMode mode;
    private final String name;
    private final String property;
    private final String param;

    public ApplEvent(ApplMode mode, String name) {
        this(mode, name, null, null);
    }

    public ApplEvent(ApplMode mode, String name, String property, String param) {
        this.mode = mode;
        this.name = name;
        this.property = property;
        this.param = param;
    }

    public ApplMode getApplMode() {
        return this.mode;
    }

    public String getName() {
        return this.name;
    }

    public String getProperty() {
        return this.property;
    }

    public String getParam() {
        return this.param;
    }
}

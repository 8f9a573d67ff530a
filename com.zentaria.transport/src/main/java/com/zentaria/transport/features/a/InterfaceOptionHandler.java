package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.handler.FeaturePropertyHandler;

/**
 * The handler of a flow's check box that changes the interface as a whole (the shallow channel
 * approximation, the wall treatment): while it is checked, the interface offers the settings and
 * variables of that option; it acts on the interface, not on one feature.
 */
public class InterfaceOptionHandler extends FeaturePropertyHandler {

    public InterfaceOptionHandler(String propName, ApplMode mode) {
        super(propName, mode);
    }
}

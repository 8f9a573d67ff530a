package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.handler.FeaturePropertyHandler;

/**
 * The handler of a flow's check box that acts on one of the interface's features (the wall
 * treatment on the wall and its no slip and slip conditions): while it is checked, that feature
 * follows the option.
 */
public class FeatureOptionHandler extends FeaturePropertyHandler {

    public FeatureOptionHandler(String propName, ApplMode mode, String featureName) {
        super(propName, mode, featureName);
    }
}

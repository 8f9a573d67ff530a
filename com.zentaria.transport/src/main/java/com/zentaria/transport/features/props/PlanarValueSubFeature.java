package com.zentaria.transport.features.props;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.handler.FeaturePropertyHandler;

/**
 * The handler of the channel thickness of a 2D transport interface's shallow channel
 * approximation: while the approximation is checked, the named feature (the wall) takes the
 * channel's thickness.
 */
public class PlanarValueSubFeature extends FeaturePropertyHandler {

    public PlanarValueSubFeature(String propName, ApplMode mode, String featureName) {
        super(propName, mode, featureName);
    }
}

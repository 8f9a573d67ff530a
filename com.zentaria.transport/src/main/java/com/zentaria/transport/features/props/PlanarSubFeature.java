package com.zentaria.transport.features.props;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.handler.FeaturePropertyHandler;

/**
 * The handler of a 2D transport interface's check box of the shallow channel approximation: while
 * it is checked, the interface's domains are a channel of a given thickness (out of the plane).
 */
public class PlanarSubFeature extends FeaturePropertyHandler {

    public PlanarSubFeature(String propName, ApplMode mode) {
        super(propName, mode);
    }
}

package com.zentaria.transport.features.a;

import com.zentaria.applapi.handler.FeaturePropertyHandler;

/**
 * The handler of a free molecular flow's check box that computes the number density: while it is
 * checked, the interface reconstructs the number density and the pressure in its domains (the
 * feature NumberDensityReconstruction).
 */
public class NumberDensityHandler extends FeaturePropertyHandler {

    public NumberDensityHandler(String propName) {
        super(propName, null, NumberDensityReconstruction.NAME);
    }
}

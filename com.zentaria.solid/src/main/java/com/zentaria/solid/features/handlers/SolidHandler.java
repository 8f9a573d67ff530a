package com.zentaria.solid.features.handlers;

import com.zentaria.applapi.handlers.FeatureHandler;

/**
 * The handler that a structural feature names among its handlers (getHandlers): the feature is a
 * structural one.
 */
public class SolidHandler implements FeatureHandler {
}

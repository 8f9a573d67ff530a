package com.zentaria.applapi.handlers;

/**
 * A handler that a feature names among its handlers (getHandlers, getFeatureHandlers): the feature
 * itself, its initialization (InitHandler), the handlers of its parameters' changes
 * (events.PropEventHandler), the default handler of its entities.
 */
public interface FeatureHandler {
}

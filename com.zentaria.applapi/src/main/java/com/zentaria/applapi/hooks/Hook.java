package com.zentaria.applapi.hooks;

/**
 * What a feature hooks into its model: a step it registers to run after its initialization
 * (FeatureHook, a PostInitEventHook), or a handler of its parameters' changes
 * (events.PropEventHandler) registered with the model's event manager.
 */
public interface Hook {
}

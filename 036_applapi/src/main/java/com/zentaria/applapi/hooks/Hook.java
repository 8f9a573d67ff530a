package com.zentaria.applapi.hooks;

import com.zentaria.model.internal.events.PostInitEventHook;

/**
 * A step that a feature registers to run after its initialization (PostInitEventHook.doHook),
 * and that the feature also runs once right after it is created.
 */
public interface Hook extends PostInitEventHook {
}

package com.zentaria.applapi.hook;

/**
 * The hook of a physics interface that its definition makes for each interface (createHook), such
 * as the builder of the prescribed values that an interface's constraints take.
 */
public interface ApplModeHook {
}

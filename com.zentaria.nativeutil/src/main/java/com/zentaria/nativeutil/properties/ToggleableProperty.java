package com.zentaria.nativeutil.properties;

/**
 * A property that can be switched off, as a whole or for some values.
 */
public interface ToggleableProperty {
	boolean isEnabled();

	boolean isEnabledFor(String value);
}

/*
 * Describes one listed preference as a string-array property plus a hidden flag that can change
 * after creation.
 */
package com.zentaria.nativeutil.preferences;

import com.zentaria.nativeutil.properties.Property;

/**
 * One preference, held as a string array property.
 */
public class PreferenceParameter extends Property {

	private boolean hidden;

	public PreferenceParameter(String name, String description, boolean hidden) {
		// The description slot holds whatever text the caller passes.
		super(PropertyType.STRING_ARRAY, name, description);
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}

package com.zentaria.nativeutil.properties;

/**
 * An entry of a property tree that has a value and an icon.
 */
public interface TreeEntry {
	Object getValue();

	String getIconName();
}

package com.zentaria.core.inherit;

/**
 * A property block whose settings a plot may take from the plot before it, by name.
 */
public interface InheritingBlock {
	/** Adds a setting (e.g. "color" or "range") that is taken from the plot before. */
	void addInherited(String inherited);
}

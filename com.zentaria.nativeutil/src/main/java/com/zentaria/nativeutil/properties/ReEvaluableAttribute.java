package com.zentaria.nativeutil.properties;

/**
 * An attribute whose value is evaluated again when what it depends on changes.
 */
public interface ReEvaluableAttribute {
	void internalReEvaluate();
}

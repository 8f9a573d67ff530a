package com.zentaria.model.internal;

/**
 * Coupling feature of a given type, with its own list of sub-features.
 */
public interface Cpl extends PropFeature {
	String getType();
	void setType(String type);
	CplList feature();
	Cpl feature(String tag);
	String type();
}

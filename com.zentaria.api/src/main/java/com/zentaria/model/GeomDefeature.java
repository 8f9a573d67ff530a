package com.zentaria.model;

/** A simplifying geom feature. */
public interface GeomDefeature extends GeomFeature {
	/** Delete details. */
	GeomFeature delete(String tag);
	/** Delete all details. */
	GeomFeature deleteAll(String tag);
	/** Set the local state. */
	void localState(boolean state);
}

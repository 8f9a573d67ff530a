package com.zentaria.model;

/** A Form Object. */
public interface FormFeature extends PropFeature {
	/** Update the form object. */
	void update();
}

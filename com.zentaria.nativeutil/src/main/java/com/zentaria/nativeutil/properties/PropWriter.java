package com.zentaria.nativeutil.properties;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes checked values into a property.
 */
public class PropWriter {

	private final List<String> errors = new ArrayList<String>();

	public void addError(String error) {
		errors.add(error);
	}

	/** The check errors noted while writing. */
	public List<String> getErrors() {
		return errors;
	}
}

package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;

/**
 * Container for a loaded model.
 */
public class LoadedModel {
	/**
	 * Model object
	 */
	public Model model;

	/**
	 * Creates the container for the model.
	 */
	public LoadedModel(Model model) {
		// The field is public and mutable; the container holds no further state.
		this.model = model;
	}
}

/*
 * Holds a display title and the preference parameters listed under it, in the order added.
 */
package com.zentaria.nativeutil.preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of preferences.
 */
public class PreferenceGroup {

	private final String title;
	private final List<PreferenceParameter> parameters = new ArrayList<PreferenceParameter>();

	public PreferenceGroup(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void add(PreferenceParameter parameter) {
		parameters.add(parameter);
	}

	/**
	 * The list itself is returned, so hiding a parameter through it changes this group's entries.
	 */
	public List<PreferenceParameter> getParameters() {
		return parameters;
	}
}

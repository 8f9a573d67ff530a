/*
 * Holds a display title and its preference groups in the order added; Preferences builds one per
 * category and walks its groups.
 */
package com.zentaria.nativeutil.preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled category of preference groups.
 */
public class PreferenceCategory {

	private final String title;
	private final List<PreferenceGroup> groups = new ArrayList<PreferenceGroup>();

	public PreferenceCategory(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void add(PreferenceGroup group) {
		groups.add(group);
	}

	/**
	 * The list itself is returned, so additions and hiding done by callers change this category.
	 */
	public List<PreferenceGroup> getGroups() {
		return groups;
	}
}

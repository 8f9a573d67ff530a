package com.zentaria.util.classes;

import java.util.LinkedHashSet;

/**
 * The tags already placed in a view, so each is placed once.
 */
public class TagRegistry extends LinkedHashSet<String> {

	private static final long serialVersionUID = 1L;

	public TagRegistry() {
	}
}

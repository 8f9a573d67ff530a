package com.zentaria.util.classes;

import java.util.LinkedHashSet;

/**
 * A set of tags, such as the tags of the labels already placed.
 */
public class StringSet extends LinkedHashSet<String> {

	private static final long serialVersionUID = 1L;

	public StringSet() {
	}
}

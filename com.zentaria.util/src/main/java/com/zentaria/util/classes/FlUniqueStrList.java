package com.zentaria.util.classes;

import java.util.LinkedHashSet;

/**
 * List of strings that holds each string once, in the order first added.
 */
public class FlUniqueStrList {

	private final LinkedHashSet<String> values = new LinkedHashSet<>();

	public FlUniqueStrList(String[] initial) {
		for (String s : initial)
			values.add(s);
	}

	public String[] toArray() {
		return values.toArray(new String[0]);
	}
}

package com.zentaria.highlight;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * What a syntax highlighter marks: the known tag names and the backslash attributes, in the order
 * they are tried.
 */
public class HighlightRules {

	private final Set<String> tags;
	private final String[] attributes;

	public HighlightRules(String[] tags, String[] attributes) {
		this.tags = new HashSet<String>(Arrays.asList(tags));
		this.attributes = attributes.clone();
	}

	public String[] getAttributes() {
		return attributes;
	}

	/**
	 * Null is no tag.
	 */
	public boolean isTag(String tag) {
		return tag != null && tags.contains(tag);
	}
}

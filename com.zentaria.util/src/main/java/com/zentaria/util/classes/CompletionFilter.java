package com.zentaria.util.classes;

/**
 * Selects the completions offered for a text field: those that start with a prefix.
 */
public class CompletionFilter {

	private String prefix = "";

	/** This filter, for the completions that start with the prefix ("" for all). */
	public CompletionFilter forPrefix(String prefix) {
		this.prefix = prefix;
		return this;
	}

	public String getPrefix() {
		return prefix;
	}

	public boolean accepts(String completion) {
		return completion.startsWith(prefix);
	}
}

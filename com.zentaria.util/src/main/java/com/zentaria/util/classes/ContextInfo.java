package com.zentaria.util.classes;

/**
 * The text shown in the context (help) area for a user interface element.
 */
public class ContextInfo {

	private String text;

	public ContextInfo withText(String text) {
		this.text = text;
		return this;
	}

	public String getText() {
		return text;
	}
}

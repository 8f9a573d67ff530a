package com.zentaria.util.classes;

/**
 * The help text of a property (resource key or plain text).
 */
public class HelpAnnotation {

	private String text = "";

	public HelpAnnotation() {
	}

	public HelpAnnotation text(String text) {
		this.text = text;
		return this;
	}

	public String getText() {
		return text;
	}
}

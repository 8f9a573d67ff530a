package com.zentaria.util.classes;

/**
 * A text shown with a property (resource key or plain text).
 */
public class TextAnnotation {

	private String text = "";

	public TextAnnotation() {
	}

	public TextAnnotation setText(String text) {
		this.text = text;
		return this;
	}

	public String getText() {
		return text;
	}
}

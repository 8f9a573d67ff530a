package com.zentaria.util.classes;

/**
 * A label of a property (resource key or plain text).
 */
public class TextLabel {

	private String text = "";

	public TextLabel() {
	}

	public TextLabel text(String text) {
		this.text = text;
		return this;
	}

	public String getText() {
		return text;
	}
}

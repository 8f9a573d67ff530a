package com.zentaria.util.classes;

/**
 * The title of the section that a property starts (resource key or plain text).
 */
public class SectionTitle {

	private String text = "";

	public SectionTitle() {
	}

	public SectionTitle text(String text) {
		this.text = text;
		return this;
	}

	public String getText() {
		return text;
	}
}

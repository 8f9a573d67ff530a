package com.zentaria.util.classes;

/**
 * The title shown above a property (resource key or plain text).
 */
public class TitleInfo {

	private String text = "";

	public TitleInfo() {
	}

	public TitleInfo text(String text) {
		this.text = text;
		return this;
	}

	public String getText() {
		return text;
	}
}

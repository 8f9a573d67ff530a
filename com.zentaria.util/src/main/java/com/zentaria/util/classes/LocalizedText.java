package com.zentaria.util.classes;

/**
 * A text given by its resource key.
 */
public class LocalizedText {

	private String key = "";

	public LocalizedText() {
	}

	public LocalizedText key(String key) {
		this.key = key;
		return this;
	}

	public String getKey() {
		return key;
	}
}

package com.zentaria.util.classes;

/**
 * Settings of a property's input field: the text it shows when empty.
 */
public class FieldInfo {

	private String defaultText = "";

	public FieldInfo() {
	}

	public void setDefaultText(String defaultText) {
		this.defaultText = defaultText;
	}

	public String getDefaultText() {
		return defaultText;
	}
}

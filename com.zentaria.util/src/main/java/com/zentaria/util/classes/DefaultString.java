package com.zentaria.util.classes;

/**
 * The text that an empty entry of a list or table takes.
 */
public class DefaultString {

	private String value = "";

	public DefaultString withValue(String value) {
		this.value = value;
		return this;
	}

	public String getValue() {
		return value;
	}
}

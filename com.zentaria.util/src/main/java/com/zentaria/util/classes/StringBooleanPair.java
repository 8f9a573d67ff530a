package com.zentaria.util.classes;

/**
 * A string and a boolean held together.
 */
public class StringBooleanPair {

	public final String first;
	public final boolean second;

	public StringBooleanPair(String first, boolean second) {
		this.first = first;
		this.second = second;
	}
}

package com.zentaria.util.methods;

import com.zentaria.util.exceptions.FlNumberException;

/** Numbers from text. */
public final class NumberParser {

	private NumberParser() {
	}

	/** The number in the text, with spaces removed first when asked. */
	public static double parse(String s, boolean stripSpaces) {
		String t = stripSpaces ? s.replace(" ", "") : s.trim();
		try {
			return Double.parseDouble(t);
		} catch (NumberFormatException e) {
			throw new FlNumberException("Invalid_number_X#" + s);
		}
	}
}

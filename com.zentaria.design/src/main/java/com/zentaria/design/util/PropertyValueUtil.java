package com.zentaria.design.util;

/**
 * The value of a property as one string: a string as it is, the lines of a string array (a
 * method's code) joined by line breaks, the rows of a string matrix each so, one after another.
 */
public class PropertyValueUtil {

	public static String asString(Object propValue) {
		if (propValue == null)
			return "";
		if (propValue instanceof String[][]) {
			StringBuilder text = new StringBuilder();
			for (String[] row : (String[][]) propValue)
				text.append(text.length() > 0 ? "\n" : "").append(asString(row));
			return text.toString();
		}
		if (propValue instanceof String[])
			return String.join("\n", (String[]) propValue);
		return String.valueOf(propValue);
	}
}

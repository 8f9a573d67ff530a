package com.zentaria.nativeutil.properties;

/**
 * Allows names of functions: a letter or underscore, then letters, digits or underscores.
 */
public class FunctionNameCheck extends PropCheck {

	@Override
	public boolean isValid(String name) {
		if (name == null || name.isEmpty() || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_'))
			return false;
		for (int i = 1; i < name.length(); i++)
			if (!(Character.isLetterOrDigit(name.charAt(i)) || name.charAt(i) == '_'))
				return false;
		return true;
	}
}

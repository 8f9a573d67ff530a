package com.zentaria.nativeutil.properties;

/**
 * Allows variable names: a letter followed by letters, digits and underscores.
 */
public class VariableNameCheck extends PropValidator {

	@Override
	public boolean isValid(String value) {
		if (value == null || value.length() == 0 || !Character.isLetter(value.charAt(0)))
			return false;
		for (int i = 1; i < value.length(); i++) {
			char c = value.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_')
				return false;
		}
		return true;
	}

	@Override
	public String[] describeValid() {
		return new String[] { "Variable_name" };
	}
}

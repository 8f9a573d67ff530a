package com.zentaria.nativeutil.properties;

/**
 * A check of property values. Accepts every value unless a subclass says otherwise.
 */
public abstract class PropertyCheck {

	public boolean isValid(String value) {
		return true;
	}

	public boolean isValid(String[] values) {
		if (values != null)
			for (String v : values)
				if (!isValid(v))
					return false;
		return true;
	}

	public boolean isValid(String[][] values) {
		if (values != null)
			for (String[] row : values)
				if (!isValid(row))
					return false;
		return true;
	}

	/** The valid values, described for the user. */
	public String[] describeValid() {
		String[] allowed = getAllowedValues();
		return allowed == null ? new String[0] : allowed;
	}

	/** The values allowed, or null when any value passing isValid is allowed. */
	public String[] getAllowedValues() {
		return null;
	}

	/** The unit check among this check's parts, or null. */
	public UnitCheck getUnit() {
		return null;
	}

	public String[] getDescriptions() {
		return getAllowedValues();
	}
}

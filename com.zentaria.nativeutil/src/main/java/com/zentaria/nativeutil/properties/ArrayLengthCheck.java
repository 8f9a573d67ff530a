/*
 * Accepts arrays whose length lies in an inclusive min–max range and that the parent check also
 * accepts; single values pass the optional element check.
 */
package com.zentaria.nativeutil.properties;

/**
 * Allows arrays whose length is in a range; each element may have a name and a check of its own.
 */
public class ArrayLengthCheck extends PropValidator {

	private final int min;
	private final int max;
	private final String[] names;
	private final PropCheck elementCheck;

	public ArrayLengthCheck(int min) {
		// Integer.MAX_VALUE leaves the length unbounded above.
		this(min, Integer.MAX_VALUE);
	}

	public ArrayLengthCheck(int min, int max) {
		this(min, max, null, null);
	}

	public ArrayLengthCheck(int min, int max, PropCheck elementCheck) {
		this(min, max, null, elementCheck);
	}

	public ArrayLengthCheck(int length, String[] names) {
		// A fixed length: length 3 accepts only arrays of exactly 3 elements.
		this(length, length, names, null);
	}

	public ArrayLengthCheck(int length, String[] names, PropCheck elementCheck) {
		this(length, length, names, elementCheck);
	}

	private ArrayLengthCheck(int min, int max, String[] names, PropCheck elementCheck) {
		this.min = min;
		this.max = max;
		this.names = names;
		this.elementCheck = elementCheck;
	}

	/** The names of the elements, or null. */
	public String[] getNames() {
		return names;
	}

	@Override
	public boolean isValid(String value) {
		// With no element check, any single value passes.
		return elementCheck == null || elementCheck.isValid(value);
	}

	@Override
	public boolean isValid(String[] values) {
		// A null array fails; with min 2 and max 4, a 5-element array fails before the parent
		// check runs.
		return values != null && values.length >= min && values.length <= max && super.isValid(values);
	}

	@Override
	public boolean isValid(String[][] values) {
		// A one-row matrix is checked as that row's array, so the length limits apply to it; other
		// shapes go to the parent check.
		if (values != null && values.length == 1)
			return isValid(values[0]);
		return super.isValid(values);
	}
}

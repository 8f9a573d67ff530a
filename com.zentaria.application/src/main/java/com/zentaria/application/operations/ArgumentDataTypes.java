package com.zentaria.application.operations;

/** The types of the values that an argument (of a command, an input, an initial value) is edited as. */
public final class ArgumentDataTypes {

	private ArgumentDataTypes() {
	}

	/**
	 * The types an argument's value is edited as: its property type's name (Property.PropertyType:
	 * a scalar, array or matrix of strings, doubles, integers, a boolean), or "boolarray" and
	 * "boolmatrix" for an array and a matrix of booleans, as the argument dialog's data type names
	 * the property that holds the value.
	 */
	public enum DATA_TYPE {
		STRING, DOUBLE, INT, BOOLEAN, STRING_ARRAY, DOUBLE_ARRAY, INT_ARRAY, STRING_MATRIX, DOUBLE_MATRIX, INT_MATRIX,
		boolarray, boolmatrix;

		public static String[] getAllowedValues() {
			DATA_TYPE[] v = values();
			String[] names = new String[v.length];
			for (int i = 0; i < v.length; i++) {
				names[i] = v[i].name();
			}
			return names;
		}
	}
}

package com.zentaria.application.operations;

/** The types of a method's inputs and outputs. */
public final class ArgumentDataTypes {

	private ArgumentDataTypes() {
	}

	/** The input types, by the names that a method's "inputTypes" hold. */
	public enum DATA_TYPE {
		string, real, integer, bool, stringarray, realarray, integerarray, boolarray, stringmatrix, realmatrix,
		integermatrix, boolmatrix;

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

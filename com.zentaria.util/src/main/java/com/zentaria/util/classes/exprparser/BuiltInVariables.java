package com.zentaria.util.classes.exprparser;

/**
 * The names that expressions know without a definition.
 */
public final class BuiltInVariables {

	private static final String[] NAMES = { "t", "pi", "e_const", "eps", "i", "j", "inf", "Inf", "nan", "NaN" };

	private BuiltInVariables() {
	}

	public static String[] names() {
		return NAMES.clone();
	}

	public static String[] getVariableNames() {
		return names();
	}
}

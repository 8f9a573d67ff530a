package com.zentaria.util.classes.exprparser;

/**
 * The functions that expressions know without a definition, with their numbers of arguments.
 */
public enum BuiltInFunctions {
	ABS("abs", 1), ACOS("acos", 1), ASIN("asin", 1), ATAN("atan", 1), ATAN2("atan2", 2), COS("cos", 1), COSH("cosh", 1),
	EXP("exp", 1), LOG("log", 1), LOG10("log10", 1), MAX("max", 2), MIN("min", 2), MOD("mod", 2), SIGN("sign", 1),
	SIN("sin", 1), SINH("sinh", 1), SQRT("sqrt", 1), TAN("tan", 1), TANH("tanh", 1), IF("if", 3);

	/** A group of functions, as shown in plots and listings. */
	public interface GroupType {
		String name();

		/** Whether the group's functions may be offered in parameter expressions. */
		default boolean includeInParamExpression() {
			return true;
		}
	}

	/** The groups; DEFAULT for the ordinary functions, HIDDEN for those not listed. */
	public enum Group implements GroupType {
		DEFAULT, HIDDEN, l, v, w, x, y, z;

		@Override
		public boolean includeInParamExpression() {
			return this != HIDDEN;
		}
	}

	private final String functionName;
	private final int argumentCount;

	BuiltInFunctions(String functionName, int argumentCount) {
		this.functionName = functionName;
		this.argumentCount = argumentCount;
	}

	public String getFunctionName() {
		return functionName;
	}

	public int getArgumentCount() {
		return argumentCount;
	}

	public static String[] getFunctionNames() {
		BuiltInFunctions[] all = values();
		String[] names = new String[all.length];
		for (int i = 0; i < all.length; i++)
			names[i] = all[i].functionName;
		return names;
	}
}

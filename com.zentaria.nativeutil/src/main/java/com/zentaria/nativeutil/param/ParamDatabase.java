package com.zentaria.nativeutil.param;

import com.zentaria.nativeutil.properties.PropertyValueHolder;

/**
 * The parameters of a model, against which property expressions are evaluated.
 */
public interface ParamDatabase {

	/** The values of an expression, evaluated for the given holder. */
	String[] evaluate(PropertyValueHolder holder, String expression);

	/** The values of each expression, one after the other. */
	default String[] evaluate(PropertyValueHolder holder, String[] expressions) {
		java.util.List<String> values = new java.util.ArrayList<String>();
		for (String e : expressions)
			values.addAll(java.util.Arrays.asList(evaluate(holder, e)));
		return values.toArray(new String[0]);
	}

	/** The values of each row of expressions. */
	default String[][] evaluate(PropertyValueHolder holder, String[][] expressions) {
		String[][] rows = new String[expressions.length][];
		for (int i = 0; i < rows.length; i++)
			rows[i] = evaluate(holder, expressions[i]);
		return rows;
	}

	/**
	 * Notes that a property value, of the named property, is evaluated from the expressions: it depends on the names they
	 * use. A database that tracks no property values notes nothing.
	 */
	default void addPropValue(com.zentaria.nativeutil.properties.PropertyValueBase value, String name, String[][] expressions) {
	}

	/** Stops telling the listener of parameter changes. */
	void removeListener(Object listener);
}

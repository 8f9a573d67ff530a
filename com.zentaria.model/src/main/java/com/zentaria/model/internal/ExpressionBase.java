package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

/**
 * Low-level methods for expressions.
 * 
 */
public interface ExpressionBase extends ModelEntity {

	/**
	 * Parallel arrays hold expression properties and their saved flags per entry.
	 */
	String[][] getExprProp();

	void setExprProp(String[][] exprProp);

	boolean[] getExprSaved();

	void setExprSaved(boolean[] objects);

	/**
	 * Numeric overloads store the value through the same name and value mapping.
	 */
	ExpressionBase set(String name, String value);

	ExpressionBase set(String name, double value);

	ExpressionBase set(String name, String value, String descr);

	ExpressionBase set(String name, double value, String descr);

	String[] varnames();

	String get(String name);

	String descr(String name);

	ExpressionBase remove(String name);

	ExpressionBase descr(String name, String descr);

	EMap<String, Expression> expression();

	/**
	 * Gets the expanded expression.
	 * @param expr the name of the expression
	 * @return the expanded expression. 
	 */
	String getExpanded(String expr);

	/**
	 * Variable names in full form, unlike the short names from varnames.
	 */
	String[] getFullVarnames();
}

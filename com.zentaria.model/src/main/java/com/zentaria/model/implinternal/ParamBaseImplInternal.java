/*
 * Presents a wrapped dbimodel ParamBase through the public ParamBase interface, on top of what
 * ExpressionBaseImplInternal provides. Every method forwards its arguments unchanged and returns
 * the wrapped result directly. Numbers, arrays and strings are not passed through ExternalUtil,
 * and the loadFile and saveFile overloads return nothing.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ParamBase;

public class ParamBaseImplInternal extends ExpressionBaseImplInternal implements ParamBase {
	/**
	 * Typed reference to the same object given to the superclass constructor, so the ParamBase
	 * calls below can be made on it.
	 */
	private com.zentaria.model.dbimodel.ParamBase internal;

	protected ParamBaseImplInternal(com.zentaria.model.dbimodel.ParamBase ref) {
		super(ref);
		internal = ref;
	}

	public double evaluate(String expr) {
		return internal.evaluate(expr);
	}

	public double evaluate(String expr, String unit) {
		return internal.evaluate(expr, unit);
	}

	/**
	 * The array is returned just as the wrapped object gives it; this method adds no copy of its
	 * own.
	 */
	public double[] evaluateComplex(String expr) {
		return internal.evaluateComplex(expr);
	}

	public double[] evaluateComplex(String expr, String unit) {
		return internal.evaluateComplex(expr, unit);
	}

	public String evaluateUnit(String expr) {
		return internal.evaluateUnit(expr);
	}

	public void loadFile(String filename) {
		internal.loadFile(filename);
	}

	public void loadFile(String filename, char delimiter) {
		internal.loadFile(filename, delimiter);
	}

	public void loadFile(String filename, String names, String dimensions) {
		internal.loadFile(filename, names, dimensions);
	}

	/**
	 * Each loadFile and saveFile overload maps one to one onto the wrapped overload with the same
	 * parameter types. For example, a char delimiter and a String names argument select different
	 * wrapped overloads.
	 */
	public void loadFile(String filename, char delimiter, boolean overwrite) {
		internal.loadFile(filename, delimiter, overwrite);
	}

	public void loadFile(String filename, String names, String dimensions, boolean overwrite) {
		internal.loadFile(filename, names, dimensions, overwrite);
	}

	public void saveFile(String filename) {
		internal.saveFile(filename);
	}

	public void saveFile(String filename, char delimiter) {
		internal.saveFile(filename, delimiter);
	}

	public void saveFile(String filename, char delimiter, boolean overwrite) {
		internal.saveFile(filename, delimiter, overwrite);
	}

	public void saveFile(String filename, String expressions, String header, boolean overwrite, boolean autoDelimiter) {
		internal.saveFile(filename, expressions, header, overwrite, autoDelimiter);
	}

	public void saveFile(String filename, String expressions, String header, boolean overwrite, boolean autoDelimiter,
			boolean exportSelection) {
		internal.saveFile(filename, expressions, header, overwrite, autoDelimiter, exportSelection);
	}
}

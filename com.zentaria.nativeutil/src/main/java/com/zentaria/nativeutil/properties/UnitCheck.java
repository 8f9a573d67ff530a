package com.zentaria.nativeutil.properties;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Checks that an expression has the expected unit dimension. The dimension itself is checked by
 * the unit converter; here the expression's bracket syntax is checked.
 */
public class UnitCheck extends PropValidator {

	/** How the unit of a value is checked. */
	public enum CheckRule {
		DIMENSION, DIMENSIONLESS, NONE
	}

	private final int[] dim;
	private final IUnitConverter converter;
	private final Object owner;
	private CheckRule checkRule = CheckRule.DIMENSION;
	private String quantity;

	public UnitCheck(int[] dim, IUnitConverter converter, Object owner) {
		this.dim = dim;
		this.converter = converter;
		this.owner = owner;
	}

	/** A check for the dimension of a physical quantity, named by its field name. */
	public UnitCheck(int[] dim, String quantity, IUnitConverter converter, Object owner) {
		this(dim, converter, owner);
		this.quantity = quantity;
	}

	/** The field name of the checked physical quantity, or null. */
	public String getQuantity() {
		return quantity;
	}

	public UnitCheck(IUnitConverter converter, Object owner) {
		this(null, converter, owner);
	}

	/** The unit that the value is given in (e.g. "px", "pt", "DPI"). */
	private String unit;

	public UnitCheck(IUnitConverter converter, Object owner, String unit) {
		this(null, converter, owner);
		this.unit = unit;
	}

	public UnitCheck setCheckRule(CheckRule rule) {
		this.checkRule = rule;
		return this;
	}

	public CheckRule getCheckRule() {
		return checkRule;
	}

	public IUnitConverter getConverter() {
		return converter;
	}

	public Object getOwner() {
		return owner;
	}

	public IUnitConverter getUnitConverter() {
		return converter;
	}

	/** The unit of the expected dimension in the converter's unit system, else the base unit. */
	public String getDefaultUnit() {
		return hasUnit() && converter != null ? converter.toString(dim) : getBaseUnit();
	}

	/** The scope that the checked expressions are evaluated in. */
	public String getExpressionScope() {
		return getRootScope();
	}

	@Override
	public UnitCheck getUnit() {
		return this;
	}

	public boolean hasUnit() {
		return checkRule != CheckRule.DIMENSIONLESS && dim != null;
	}

	public int[] getDim() {
		return dim;
	}

	/** The unit name when no dimension is expected; else left to the unit converter. */
	public String getBaseUnit() {
		return hasUnit() ? null : "";
	}

	public String getBaseUnitLabel() {
		return getBaseUnit();
	}

	/** The unit expected for a field (an index into it): the base unit. */
	protected String getUnitString(String field, int index) {
		return getBaseUnit();
	}

	protected String getRootScope() {
		return "";
	}

	/** Null when the unit brackets of the expression are balanced, else an error key. */
	protected String checkSyntax(String expression, int index) {
		int depth = 0;
		for (int i = 0; i < expression.length(); i++) {
			char c = expression.charAt(i);
			if (c == '[')
				depth++;
			else if (c == ']' && --depth < 0)
				return "Unbalanced_unit_brackets";
		}
		return depth == 0 ? null : "Unbalanced_unit_brackets";
	}

	@Override
	public boolean isValid(String value) {
		return value != null && checkSyntax(value, 0) == null;
	}
}

/*
 * Records which table columns hold the value, its unit and its unit system. It passes the
 * converter and owner on to the unit check it extends, and the indexes cannot change after
 * construction.
 */
package com.zentaria.nativeutil.properties;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * A unit check of a table whose value, unit and unit-system columns are given.
 */
public class TableUnitConverter extends UnitCheck {

	private final int valueColumn;
	private final int unitColumn;
	private final int unitSystemColumn;

	/**
	 * The column indexes are stored as given, without a range check. For example, 0, 1 and 2 put
	 * value, unit and unit system in the first three columns.
	 */
	public TableUnitConverter(int valueColumn, int unitColumn, int unitSystemColumn, IUnitConverter converter, Object owner) {
		super(converter, owner);
		this.valueColumn = valueColumn;
		this.unitColumn = unitColumn;
		this.unitSystemColumn = unitSystemColumn;
	}

	public int getValueColumn() {
		return valueColumn;
	}

	public int getUnitColumn() {
		return unitColumn;
	}

	public int getUnitSystemColumn() {
		return unitSystemColumn;
	}
}

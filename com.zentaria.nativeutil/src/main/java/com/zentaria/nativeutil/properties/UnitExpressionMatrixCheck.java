package com.zentaria.nativeutil.properties;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * A unit check of a matrix of expressions of the given size.
 */
public class UnitExpressionMatrixCheck extends UnitCheck {

	private final int rows;
	private final int columns;

	public UnitExpressionMatrixCheck(int rows, int columns, IUnitConverter converter, Object owner) {
		super(converter, owner);
		this.rows = rows;
		this.columns = columns;
	}

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}
}

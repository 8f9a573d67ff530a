package com.zentaria.nativeutil.properties;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * A unit check of a table whose unit of each row is given in a column.
 */
public class RowUnitCheck extends UnitCheck {

	/** The entity whose table is checked. */
	protected final com.zentaria.util.interfaces.IScopedEntity entity;

	private final int valueColumn;
	private final int unitColumn;

	public RowUnitCheck(int valueColumn, int unitColumn, IUnitConverter converter, Object owner) {
		super(converter, owner);
		this.entity = owner instanceof com.zentaria.util.interfaces.IScopedEntity ? (com.zentaria.util.interfaces.IScopedEntity) owner : null;
		this.valueColumn = valueColumn;
		this.unitColumn = unitColumn;
	}

	public int getValueColumn() {
		return valueColumn;
	}

	public int getUnitColumn() {
		return unitColumn;
	}

	/** The unit error of each value of a row, or null where there is none. */
	protected String[] getRowUnitError(String[] values, int dim) {
		String[] r = new String[values.length];
		for (int i = 0; i < values.length; i++)
			r[i] = getUnitError(new String[][] { values }, 0, i, dim);
		return r;
	}

	protected String getScopePrefix() {
		return getRootScope();
	}
}

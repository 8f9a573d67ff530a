package com.zentaria.nativeutil.properties;

/**
 * Allows matrices of a fixed size; the names are those of the columns followed by those of the rows.
 */
public class MatrixSizeCheck extends PropValidator {

	private final int rows;
	private final int columns;
	private final String[] names;

	public MatrixSizeCheck(int rows, int columns, String[] names) {
		this.rows = rows;
		this.columns = columns;
		this.names = names;
	}

	public String[] getNames() {
		return names;
	}

	@Override
	public boolean isValid(String[][] values) {
		if (values == null || values.length != rows)
			return false;
		for (String[] row : values)
			if (row == null || row.length != columns)
				return false;
		return true;
	}
}

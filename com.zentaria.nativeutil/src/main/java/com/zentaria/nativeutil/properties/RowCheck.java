package com.zentaria.nativeutil.properties;

/**
 * A check whose allowed values may differ from row to row; by default every row allows the
 * same values.
 */
public class RowCheck extends PropCheck {

	private final java.util.List<String[]> rowValues = new java.util.ArrayList<String[]>();

	/** Tells the check the value of a row, for checks that depend on the rest of the row. */
	public void setValue(String[] row, int index) {
		while (rowValues.size() <= index)
			rowValues.add(null);
		rowValues.set(index, row);
	}

	public void setValue(String value, int index) {
		setValue(new String[] { value }, index);
	}

	public void setRowValue(String value, int index) {
		setValue(value, index);
	}

	public String[] getRowValue(int index) {
		return index < rowValues.size() ? rowValues.get(index) : null;
	}

	public String[] getRowAllowedValues(int row) {
		return getAllowedValues();
	}

	public String[] getRowDescriptions(int row) {
		return getDescriptions();
	}

	public String[] getAllowedValues(int row) {
		return getRowAllowedValues(row);
	}

	public String[] getDescriptions(int row) {
		return getRowDescriptions(row);
	}
}

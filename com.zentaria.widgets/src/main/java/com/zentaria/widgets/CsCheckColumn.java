package com.zentaria.widgets;

public class CsCheckColumn extends CsTableColumn {
	private final String falseFormat;
	private final String trueFormat;

	/**
	 * Create a new column of type boolean.
	 * 
	 * @param table
	 *            The parent table.
	 * 
	 * @param colHeader
	 *            The column header.
	 * 
	 * @param tag
	 *            The unique column tag.
	 * 
	 */
	public CsCheckColumn(CsTable table, String colHeader, int tag,
			boolean hidden) {
		// A null falseFormat and trueFormat are passed on to the peer unchanged.
		this(table, colHeader, tag, hidden, null, null);
	}

	/**
	 * Create a new column of type boolean.
	 * 
	 * @param table
	 *            The parent table.
	 * 
	 * @param colHeader
	 *            The column header.
	 * 
	 * @param tag
	 *            The unique column tag.
	 * 
	 * @param falseFormat
	 *            The accepted format for false string.
	 * 
	 * @param trueFormat
	 *            The accepted format for true string.
	 * 
	 */
	public CsCheckColumn(CsTable table, String colHeader, int tag,
			boolean hidden, String falseFormat, String trueFormat) {
		this(table, colHeader, tag, hidden, falseFormat, trueFormat, true, false);
	}

	/**
	 * Create a new column of type boolean.
	 * 
	 * @param table
	 *            The parent table.
	 * 
	 * @param title
	 *            The column header.
	 * 
	 * @param value
	 *            The unique column tag.
	 * 
	 * @param resizable
	 *            Resizable column.
	 * 
	 * @param falseFormat
	 *            The accepted format for false string.
	 * 
	 * @param trueFormat
	 *            The accepted format for true string.
	 * 
	 * @param sortable
	 *            Sortable column.
	 * 
	 * @param allowHiding
	 *            Column may be hidden.
	 * 
	 */
	public CsCheckColumn(CsTable table, String title, int value,
			boolean resizable, String falseFormat, String trueFormat,
			boolean sortable, boolean allowHiding) {

		// Parent constructor
		super(table, title, value, resizable, true, sortable, allowHiding);
		this.falseFormat = falseFormat;
		this.trueFormat = trueFormat;
		// Columns created after their table is initialized need their peer column at once;
		// otherwise the table creates it later.
		if (table.isInitialized()) {
			applyToPeer();
		}
	}

	/**
	 * Adds the check column to the table peer.
	 * 
	 */
	@Override
	protected void applyToPeer() {
		// The peer takes trueFormat before falseFormat, the reverse of the constructor's order.
		table.getPeer().configureColumn(title, 2, width, getAlignment(), editable, sortable,
				trueFormat, falseFormat);
	}

	/**
	 * Supported data type.
	 * 
	 * @return The data type for the column.
	 * @see CsTableColumn.DataType
	 */
	@Override
	public CsTableColumn.DataType getDataType() {
		return CsTableColumn.DataType.BOOLEAN;
	}

	/**
	 * Resolve a string value at a given row.
	 * 
	 * @param row
	 *            The row that data should be read from.
	 * 
	 * @return The data stored at specified row.
	 */
	@Override
	protected String readValue(int row) {
		Boolean theBoolean;
		if (table.isInitialized()) {
			theBoolean = (Boolean)table.getPeer().getValueAt(row, columnIndex);
		} else {
			// Before initialization, values are stored as "true" or "false"; anything else reads
			// as false.
			theBoolean = Boolean.valueOf(displayValues.get(row));
		}
		// The result is always "on" or "off", whatever the formats are.
		return theBoolean ? "on" : "off";
	}

	/**
	 * Store a string value at a given row.
	 * 
	 * @param newItem
	 *            A string element that should be inserted in a given row.
	 * 
	 * @param row
	 *            The row that data should be written to.
	 */
	@Override
	protected void writeValue(String newItem, int row) {
		Boolean theBoolean;
		// Accepts "on"/"off" and "True"/"False", case sensitive; any other value, including
		// "true", throws. A null newItem throws NullPointerException.
		if (newItem.equals("on") || newItem.equals("True")) {
			theBoolean = Boolean.TRUE;
		} else if (newItem.equals("off") || newItem.equals("False")) {
			theBoolean = Boolean.FALSE;
		} else {
			throw new IllegalArgumentException(
					"CsCheckColumn can only hold 'on' or 'off'.");
		}
		if (table.isInitialized()) {
			table.getPeer().setValueAt(theBoolean, row, columnIndex);
		} else {
			// If not initialized, store in list
			displayValues.set(row, theBoolean.toString());
		}
	}

	/**
	 * Get a stored string value at a given row.
	 * 
	 * @param row
	 *            The row that data should be read from.
	 * 
	 * @return The data stored at specified row as a string.
	 */
	@Override
	protected String getDisplayValue(int row) {
		// The stored form uses "True"/"False", which setStringValue also accepts.
		return Boolean.valueOf(displayValues.get(row)) ? "True" : "False";
	}

	/**
	 * Access to button format.
	 * 
	 * @return The accepted true format string.
	 */
	public String getTrueFormat() {
		return trueFormat;
	}

	/**
	 * Access to button format.
	 * 
	 * @return The accepted false format string.
	 */
	public String getFalseFormat() {
		return falseFormat;
	}

	/**
	 * Create string version of a new row.
	 * 
	 * @return A string that can be inserted into list of values.
	 */
	@Override
	protected String defaultValue() {
		// New rows start as "false".
		return Boolean.valueOf(false).toString();
	}
}

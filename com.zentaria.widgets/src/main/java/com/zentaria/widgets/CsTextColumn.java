package com.zentaria.widgets;

/**
 * A column for String values.
 */
public class CsTextColumn extends CsTableColumn {

	/**
	 * Create a Text column
	 * 
	 * @param table The parent table
	 * @param tag The column tag
	 * @param width The column width
	 * @param canResize Resizing the column is allowed
	 */
	public CsTextColumn(CsTable table, String tag, int width, boolean canResize) {
		// Defaults to sortable and not editable.
		this(table, tag, width, canResize, true, false);
	}

	/**
	 * Create a Text column
	 * 
	 * @param table The parent table
	 * @param tag The column tag
	 * @param width The column width
	 * @param canResize Resizing the column is allowed
	 * @param editable The column is editable
	 */
	public CsTextColumn(CsTable table, String tag, int width, boolean canResize,
			boolean editable) {
		super(table, tag, width, canResize, editable, true, false);
		// Columns added to a table that already has a peer must configure themselves at once;
		// otherwise configuration happens when the table initializes.
		if (table.isInitialized()) {
			applyToPeer();
		}
	}

	/**
	 * Create a {@code Text} column
	 * @param table The parent table
	 * @param tag The column tag
	 * @param width The column width
	 * @param canResize Resizing the column is allowed
	 * @param sortable The column is sortable
	 * @param editable The column is editable
	 */
	public CsTextColumn(CsTable table, String tag, int width, boolean canResize,
		boolean sortable, boolean editable) {
		super(table, tag, width, canResize, true, sortable, editable);
		if (table.isInitialized()) {
			applyToPeer();
		}
	}

	/** Configure column appearance */
	@Override
	protected void applyToPeer() {
		// Text columns pass no value lists or renderers, hence the two nulls.
		table.getPeer().configureColumn(title, 0, width, getAlignment(), editable, sortable, null, null);
	}

	@Override
	public DataType getDataType() {
		return DataType.TEXT;
	}

	@Override
	protected String readValue(int row) {
		if (table.isInitialized()) {
			return (String) table.getPeer().getValueAt(row, columnIndex);
		}
		// Before the table has a peer, cell values live only in cellTexts, indexed by row.
		return displayValues.get(row);
	}

	@Override
	protected void writeValue(String value, int row) {
		// Localization is applied on write, so both the peer and the cache hold the localized
		// text, not the raw value.
		final String v = !rawValues ? table.localize(value) : value;
		if (table.isInitialized()) {
			table.getPeer().setValueAt(v, row, columnIndex);
		}
		else {
			displayValues.set(row, v);
		}
	}

	@Override
	protected String defaultValue() {
		return "";
	}

	@Override
	protected String getDisplayValue(int row) {
		// Reads the peer once the table is initialized, otherwise the cache.
		return readValue(row);
	}
}

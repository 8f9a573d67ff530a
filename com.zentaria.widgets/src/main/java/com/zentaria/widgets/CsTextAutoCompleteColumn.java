package com.zentaria.widgets;

/**
 * A column for String values with autocompletion when editing.
 */
public class CsTextAutoCompleteColumn extends CsTextColumn {

	public CsTextAutoCompleteColumn(CsTable table, String tag, int width,
			boolean canResize, boolean index) {
		super(table, tag, width, canResize, index);
	}

	@Override
	public DataType getDataType() {
		return DataType.TEXT_AUTO_COMPLETE;
	}
}

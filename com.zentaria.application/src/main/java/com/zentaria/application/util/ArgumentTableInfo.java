package com.zentaria.application.util;

/** The table of a command's arguments. */
public final class ArgumentTableInfo {

	private ArgumentTableInfo() {
	}

	/** Says which cells of the arguments table cannot be edited. */
	public interface RowCellDisabler {
		boolean isDisabled(int row, int column);
	}
}

package com.zentaria.application.operations;

import com.zentaria.model.dbimodel.PropFeature;

/** A form object whose rows the user selects, such as a table: the selected row is kept on the feature. */
public interface RowSelectingOperation {

	/** Selects the row (from 0) of the feature's table; -1 clears the selection. */
	void setSelectedRow(PropFeature feature, int row);
}

package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A table: the rows of its sources, one column per source, with a toolbar of row commands. */
public class TableOperation extends InputWidgetOperation implements RowSelectingOperation {

	public TableOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitTable(this, feature);
	}

	@Override
	public void setSelectedRow(PropFeature feature, int row) {
		((AppBuilderFeature)feature).setAttribute("selectedRow", Integer.valueOf(row), false);
	}
}

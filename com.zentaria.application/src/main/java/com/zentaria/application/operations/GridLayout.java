package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A toolbar of a form: its items are laid out in a row. */
public class GridLayout extends WidgetOperation {

	public GridLayout(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitGridLayout(this, feature);
	}
}

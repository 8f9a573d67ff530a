package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A slider or a progress bar: a value between a minimum and a maximum. */
public class RangeWidgetOperation extends InputWidgetOperation {

	public RangeWidgetOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitRangeWidget(this, feature);
	}
}

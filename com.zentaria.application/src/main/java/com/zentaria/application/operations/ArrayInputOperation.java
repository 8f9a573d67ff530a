package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** An array input: one field per element of its source. */
public class ArrayInputOperation extends InputWidgetOperation {

	public ArrayInputOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitArrayInput(this, feature);
	}
}

package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A message log: the messages of the methods and of the computations. */
public class MessageLogOperation extends WidgetOperation {

	public MessageLogOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.addMessageLogWidget(this, feature);
	}
}

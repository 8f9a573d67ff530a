package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A form shown as one card of a card stack. */
public class CardReferenceOperation extends WidgetOperation {

	public CardReferenceOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitCardReference(this, feature);
	}
}

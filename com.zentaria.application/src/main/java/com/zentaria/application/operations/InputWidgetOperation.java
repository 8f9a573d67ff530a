package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A form object whose value the user edits: an input field, a text area, a check box, a list. */
public class InputWidgetOperation extends WidgetOperation {

	public InputWidgetOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitInputWidget(this, feature);
	}
}

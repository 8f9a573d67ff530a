package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A form object that shows or runs something: a button, a label, an image, a line. */
public class WidgetOperation extends FeatureOperation {

	public WidgetOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitWidget(this, feature);
	}

	/** Builds the widgets of the feature, and of its children where the visit asks for them. */
	public void createWidgets(OperationVisitor visitor, PropFeature feature) {
		if (accept(visitor, feature)) {
			buildChildren(visitor, feature);
		}
	}
}

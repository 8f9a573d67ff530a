package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A frame of the main window's layout with a title strip, where its window placeholders show as tabs. */
public class TitledWindowOperation extends FeatureOperation {

	public TitledWindowOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitTitledWindow(this, feature);
	}
}

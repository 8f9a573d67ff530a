package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A window panel without a title in the main window's layout. */
public class UntitledWindowOperation extends FeatureOperation {

	public UntitledWindowOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitUntitledWindow(this, feature);
	}
}

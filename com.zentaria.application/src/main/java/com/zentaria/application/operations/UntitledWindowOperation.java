package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A panel of the main window's layout without a title, which splits the space among its windows. */
public class UntitledWindowOperation extends FeatureOperation {

	public UntitledWindowOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitUntitledWindow(this, feature);
	}
}

package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A window placement or placeholder: the place in the main window where a form shows. */
public class WindowPlacementOperation extends FeatureOperation {

	public WindowPlacementOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitWindowPlacement(this, feature);
	}
}

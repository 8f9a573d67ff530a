package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A node that groups others without a widget of its own: its children are built in its place. */
public class PassThroughOperation extends FeatureOperation {

	public PassThroughOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.skipOperation(this, feature);
	}
}

package com.zentaria.application.operations;

import com.zentaria.application.util.ApplicationOperation;
import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/**
 * A node of a form or window: a visitor visits it through {@link #accept}, and its children through
 * {@link #buildChildren}.
 */
public class FeatureOperation extends ApplicationOperation {

	public FeatureOperation(AppOperationID opId) {
		super(opId);
	}

	/** Calls the visitor's method for this kind of node; true when the children are to be visited. */
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitFeature(this, feature);
	}

	/**
	 * Visits the active children of the feature in order, each with its own copy of the visitor,
	 * and their children where the visit asks for them.
	 */
	public void buildChildren(OperationVisitor visitor, PropFeature feature) {
		for (PropFeature child : feature.getFeature()) {
			if (!child.isActive() || !(child.getOperation() instanceof FeatureOperation)) {
				continue;
			}
			FeatureOperation op = (FeatureOperation)child.getOperation();
			OperationVisitor childVisitor = visitor.copy();
			if (op.accept(childVisitor, child)) {
				op.buildChildren(childVisitor, child);
			}
		}
	}
}

package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** An item of a form's toolbar: a button, a toggle, a command on a table's rows or a separator. */
public class ToolbarItemOperation extends FeatureOperation {

	public ToolbarItemOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitToolbarItem(this, feature);
	}
}

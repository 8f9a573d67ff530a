package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** The layout of a form's own grid: its margins, growth and layout group, which its objects fill. */
public class FormLayoutOperation extends FeatureOperation {

	public FormLayoutOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.applyLayoutOperation(this, feature);
	}
}

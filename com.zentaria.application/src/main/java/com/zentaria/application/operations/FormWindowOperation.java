package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A node shown as a window of its own: the widgets of its form objects fill it. */
public class FormWindowOperation extends FeatureOperation {

	public FormWindowOperation(AppOperationID opId) {
		super(opId);
	}

	/**
	 * Builds the widgets of the window's form objects with the visitor; a form first lays out its own
	 * grid (margins, growth, layout group), which its objects then fill.
	 */
	public void populateFormWidgets(OperationVisitor visitor, PropFeature windowFeature) {
		if (AppOperationID.FORM.isOfType(windowFeature)) {
			new FormLayoutOperation(AppOperationID.FORM).accept(visitor, windowFeature);
		}
		buildChildren(visitor, windowFeature);
	}
}

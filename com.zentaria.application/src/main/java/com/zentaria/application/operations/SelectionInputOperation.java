/*
 * Dispatches a selection-input feature to the visitor's selection-input method and gives the
 * caller of accept the visitor's answer.
 */
package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A selection input: the geometric entities of its source selection. */
public class SelectionInputOperation extends InputWidgetOperation {

	public SelectionInputOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		// The visitor's boolean is returned unchanged, so this operation adds nothing of its own
		// to the visit.
		return visitor.visitSelectionInput(this, feature);
	}
}

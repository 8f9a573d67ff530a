/*
 * Routes a form's log object to the visitor's addLogWidget; the returned flag tells
 * FeatureOperation.buildChildren whether to visit the log's children.
 */
package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A log: the progress messages of the application. */
public class LogOperation extends WidgetOperation {

	public LogOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.addLogWidget(this, feature);
	}
}

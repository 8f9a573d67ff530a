/*
 * Routes a results-table feature to the visitor's results-table method whenever the form's widget
 * tree is visited.
 */
package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A results table: a table of the model's results. */
public class ResultsTableOperation extends WidgetOperation {

	public ResultsTableOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		// The inherited createWidgets builds the feature's children only when this call returns
		// true.
		return visitor.addResultsTableWidget(this, feature);
	}
}

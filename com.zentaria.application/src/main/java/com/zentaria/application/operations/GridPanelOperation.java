package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A grid panel: a panel of form objects laid out in a grid of its own. */
public class GridPanelOperation extends FeatureOperation {

	public GridPanelOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitGridPanel(this, feature);
	}
}

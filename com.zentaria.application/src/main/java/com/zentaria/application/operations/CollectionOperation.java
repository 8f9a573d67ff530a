package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A collection of forms shown together as tabs or sections. */
public class CollectionOperation extends WidgetOperation {

	public CollectionOperation(AppOperationID opId) {
		super(opId);
	}

	/** True when the collection holds its forms in one pane (its "panes" list has at most one entry). */
	public boolean isSingleCollection(PropFeature feature) {
		return !feature.hasProperty("panes") || feature.getStringArray("panes").length <= 1;
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitWidget(this, feature);
	}
}

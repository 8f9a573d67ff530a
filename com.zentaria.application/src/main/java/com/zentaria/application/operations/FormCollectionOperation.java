/*
 * Keeps CollectionOperation's single-pane test but sends visitors to visitFormCollection instead
 * of visitWidget, so builders can treat form collections apart from other collections.
 */
package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A form collection: its forms as tabs, sections or tiles. */
public class FormCollectionOperation extends CollectionOperation {

	public FormCollectionOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitFormCollection(this, feature);
	}
}

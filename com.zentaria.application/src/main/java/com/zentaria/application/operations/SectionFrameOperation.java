/*
 * Hands a section-frame feature to the visitor's section-frame method when the form's widgets are
 * visited.
 */
package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A section collection: forms shown as sections under each other. */
public class SectionFrameOperation extends WidgetOperation {

	public SectionFrameOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		// A true result lets the inherited createWidgets go on to build this feature's children.
		return visitor.visitSectionFrame(this, feature);
	}
}

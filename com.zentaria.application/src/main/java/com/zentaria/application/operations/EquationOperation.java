/*
 * Marks a form's equation object so that a visitor building the form handles it through
 * visitEquation; the visit's result decides whether its children are visited.
 */
package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** An equation shown in a form. */
public class EquationOperation extends WidgetOperation {

	public EquationOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitEquation(this, feature);
	}
}

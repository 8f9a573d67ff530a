/*
 * Builds an evaluation feature's attributes by creating the evaluation operation named by subType.
 * It initializes that operation without a context and feeds the operation's property set into the
 * inherited attribute list.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.operations.IEvaluationOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefEvaluationFeature extends DefNumericalBaseFeature {

	@Override
	protected AttributeList buildAttributes (Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes (node, tagID, subType);
		// The cast requires the operation created for OperationType.EVALUATION and this subType to
		// implement IEvaluationOperation.
		IEvaluationOperation op = (IEvaluationOperation) OperationManager.create (OperationType.EVALUATION, subType);
		// Two nulls and -1 stand where DefExportFeature passes getDimension(node). The operation
		// must be initialized before getPropSet is read.
		op.initialize (null, null, -1);
		PropertySet pset = op.getPropSet();
		addAllProperties (pset, attrs);
		addOperationAttributes (attrs, op, pset);
		return attrs;
	}
}

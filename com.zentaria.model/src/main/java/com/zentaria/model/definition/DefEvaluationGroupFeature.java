/*
 * Builds an evaluation group's attributes in two stages. It first adds a "rowHeaders" string
 * array. It then creates and initializes the evaluation group operation named by subType and adds
 * that operation's property set and operation attributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IEvaluationGroupOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefEvaluationGroupFeature extends DefTableBaseFeature {

	@Override
	protected AttributeList buildAttributes (Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes (node, tagID, subType);
		// "rowHeaders" is added before the operation's properties, so it precedes them in the
		// list, and its default is null rather than an empty array.
		attrs.add ("rowHeaders", Primitives.STRINGARRAY, null,  "The row headers.");
		IEvaluationGroupOperation op;
		op = (IEvaluationGroupOperation) OperationManager.create (OperationType.EVALUATIONGROUP, subType);
		// Initialization with nulls and -1 must happen before getPropSet, which reads the property
		// set from the initialized operation.
		op.initialize (null, null, -1);
		PropertySet pset = op.getPropSet();
		addAllProperties (pset, attrs);
		addOperationAttributes (attrs, op, pset);
		return attrs;
	}
}

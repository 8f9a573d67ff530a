/*
 * Builds an export feature's attributes by creating the export operation named by subType. The
 * operation is initialized with the node's dimension, and its property set is then added to the
 * inherited attribute list.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.operations.IExportOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefExportFeature extends DefResultBaseFeature {

	@Override
	protected AttributeList buildAttributes(Node node, String tagID, String subType) {
		AttributeList attrs = super. buildAttributes(node, tagID, subType);
		IExportOperation op = (IExportOperation) OperationManager.create (OperationType.EXPORT, subType);
		// Unlike the evaluation features, which pass -1, this passes getDimension(node). The
		// property set read next therefore comes from an operation set up for that node.
		op.initialize (null, null, getDimension (node));
		PropertySet pset = op.getPropSet();
		addAllProperties (pset, attrs);
		addOperationAttributes (attrs, op, pset);
		return attrs;
	}
}

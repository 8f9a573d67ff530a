/*
 * Builds an extra-dimension feature's attributes from the operation named by subType. Its property
 * set comes from createPropSet rather than from an initialized operation, and is then added to the
 * inherited list.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.operations.IExtraDimOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefExtraDimFeature extends DefPropFeature {

	@Override
	protected AttributeList buildAttributes(Node node, String tagID,
			String subType) {
		AttributeList attrs = super.buildAttributes(node, tagID, subType);
		IOperation op = OperationManager.create (OperationType.EXTRADIMENSION, subType);
		// No initialize call is made here. The cast happens on this line, so an operation that is
		// not an IExtraDimOperation fails at this point.
		PropertySet pset = ((IExtraDimOperation)op).createPropSet();
		addAllProperties (pset, attrs);
		addOperationAttributes (attrs, op, pset);
		return attrs;
	}
}

/*
 * Builds a form feature's attributes from an application operation chosen by subType. It requires
 * a non-null subType, initializes the operation with the subtype of the node's container when one
 * exists, and lets the operation add its own attributes. The operation's property set is then
 * merged into the attribute list.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DefFormFeature extends DefDynamicPropFeature {

	@Override
	protected AttributeList buildAttributes(Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes(node, tagID, subType);
		
		// Both failure paths throw RuntimeException. A null subType fails with "No subtype given",
		// and a subType with no matching operation fails with the unknown-id message below.
		if (subType != null) {
			// This flag is added before any operation attributes, so it is present for every form
			// feature, with a default of false.
			attrs.add("forminstance.allowgraphics",
					Primitives.BOOLEAN, false,
					"#Determines if form instance supports graphics form object");
    		
    		IApplicationOperation op = (IApplicationOperation ) OperationManager.create (OperationType.APPLICATION, subType);
    		// Unlike the other operation-backed features, a null from OperationManager.create is
    		// checked here and turned into a descriptive exception instead of a later
    		// NullPointerException.
    		if (op == null) {
    			throw new RuntimeException("Unknown AppBuilderFeature operation id: " + subType);
    		}
    		
    		String containerSubType = null;
    		// Both the node and its container may be absent. In either case containerSubType stays
    		// null and is passed on as null.
    		if (node != null && node.getContainer() != null) {
    			containerSubType = node.getContainer().getSubType();
    		}
    		// The operation is initialized with the container's subtype before op.addAttributes
    		// and getPropSet are called, so those calls see the initialized state.
    		op.initialize(null, containerSubType);
    		// The operation writes its attributes straight into attrs before the property set is
    		// copied in.
    		op.addAttributes(attrs);
    		// Copy operation properties into feature properties.
    		addAllProperties(op.getPropSet(), attrs);
    		
    		// Add operation-specific attributes to AttributeList.
    		addOperationAttributes(attrs, op, op.getPropSet());
		}
		else {
			throw new RuntimeException("No subtype given");
		}
		
		return attrs;
	}
	
}

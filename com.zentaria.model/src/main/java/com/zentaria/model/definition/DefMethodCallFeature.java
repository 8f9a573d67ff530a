/*
 * Defines the attribute schema of method call feature nodes. It adds a dynamic-binding flag and
 * creates the application operation for the subtype. The operation is initialized with the subtype
 * of the parent's container. The operation then adds its own attributes, followed by one attribute
 * per property and its operation attributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

/** Method call feature node */
public class DefMethodCallFeature  extends DefDynamicPropFeature {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype)
    {
        NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);
	attribList.add("dynbinding", Primitives.BOOLEAN, false, "Used for data binding of dynamic properties.");
	
	
	// A null subtype or an operation that cannot be created throws RuntimeException.
	if (subtype == null)
	    throw new RuntimeException("No subtype given");
	IApplicationOperation fl		= (IApplicationOperation)OperationManager.create(OperationType.APPLICATION, subtype);
	if (fl==null)
	    throw new RuntimeException("Unknown AppBuilderFeature operation id: "+subtype);

	// Subtype of the containing node, if any
	String prevTag = null;
	// prevTag stays null when there is no parent or the parent has no container.
	if (parent != null && parent.getContainer() != null)
	    prevTag = parent.getContainer().getSubType();
	fl.initialize(null, prevTag);
	
	// The operation's own attributes are added before its property attributes, so they come first
	// in the list.
	fl.addAttributes(attribList);
	addAllProperties(fl.getPropSet(), attribList);
	addOperationAttributes(attribList, fl, fl.getPropSet());

	
	return attribList;
    }
}

/*
 * Defines the shape function feature node: apart from the inherited feature attributes, every
 * attribute comes from the SHAPE operation created for the given version, so changing that
 * operation's property set changes this node's attributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IShapeOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

/**
 * The shape function definition
 *
 */

public class DefShapeFeature extends DefPropFeature {

    @Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {      
    	
        NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
            
    	// get the operation and generate all the properties
		IOperation op = OperationManager.create(OperationType.SHAPE, version);
		((IShapeOperation)op).initialize(null);
		// The operation must be initialized before its property set is read and copied.
		addAllProperties(op.getPropSet(), propertyList);
		// add internal operation proeprties
  	    addOperationAttributes(propertyList, op, op.getPropSet());
    	return propertyList;
    }

}

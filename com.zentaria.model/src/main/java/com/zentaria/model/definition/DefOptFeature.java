/*
 * Copies the property set of an optimization operation, created for opName and initialized with
 * null, into the feature's attributes, then adds its operation attributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOptOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DefOptFeature extends DefPropFeature {
    
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        IOperation op = OperationManager.create(OperationType.OPT, opName);
        // The cast is needed only for initialize, and the rest of the method calls through the
        // IOperation reference.
        IOptOperation optOp = (IOptOperation) op;
		optOp.initialize(null);
		// getPropSet is called twice, once here and once on the next line.
		addAllProperties(op.getPropSet(), attrs);
        addOperationAttributes(attrs, op, op.getPropSet());
        return attrs;
    }
}

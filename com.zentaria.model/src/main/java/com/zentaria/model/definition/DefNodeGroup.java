/*
 * Builds a node group's attributes: context and after references, followed by the properties of a
 * node-group operation created for opName and initialized with null. Node groups may be activated
 * or deactivated.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.primitive.EntityFlags;
import com.zentaria.model.operations.INodeGroupOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefNodeGroup extends DefPropFeature {
    
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        // Both reference lists default to null, unlike the other addList calls in these
        // definitions, which pass an empty list.
        attrs.addList("context", Primitives.REFERENCE, null, "Group context");
        attrs.addList("after", Primitives.REFERENCE, null, "Group placed after this entity");
        INodeGroupOperation op = (INodeGroupOperation) OperationManager.create(OperationType.NODEGROUP, opName);
    	// initialize runs before getPropSet is read on the next line.
    	op.initialize(null);
        PropertySet props = op.getPropSet();
        addAllProperties(props, attrs);
    	// The operation attributes come after the copied properties.
    	addOperationAttributes(attrs, op, props);
        return attrs;
    }

	@Override
	EntityFlags createEntityFlags(Node node, String typeName, String opName) {
		// Only NODEACTIVATE is set.
		return new EntityFlags(EntityFlags.Flags.NODEACTIVATE);
	}
}

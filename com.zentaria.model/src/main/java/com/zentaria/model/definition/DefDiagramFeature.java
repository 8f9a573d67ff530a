/*
 * Uses the same DIAGRAM-operation setup as a plain diagram node but adds a physicsFeature
 * reference, null by default, before the operation's entries.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IDiagramOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DefDiagramFeature extends DefPropFeature
{
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix)
    {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        list.add("physicsFeature", Primitives.REFERENCE, null, "Physics feature");
        IOperation operation = OperationManager.create(OperationType.DIAGRAM, propertyprefix);
        ((IDiagramOperation)operation).initialize(null);
        // Properties are copied before the operation attributes, and both steps use the property
        // set read after initialize.
        addAllProperties(operation.getPropSet(), list);
        addOperationAttributes(list, operation, operation.getPropSet());
        return list;
    }
}

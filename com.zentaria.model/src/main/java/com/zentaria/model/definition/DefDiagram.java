/*
 * Builds a diagram node's attributes from the inherited ones, followed by the properties and
 * operation attributes of a DIAGRAM operation created for the property prefix.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.operations.IDiagramOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DefDiagram extends DefPropFeature
{
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix)
    {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        IOperation operation = OperationManager.create(OperationType.DIAGRAM, propertyprefix);
        ((IDiagramOperation)operation).initialize(null);
        // The property set is read after initialize(null) has run, and no node context is passed
        // to the operation.
        addAllProperties(operation.getPropSet(), list);
        addOperationAttributes(list, operation, operation.getPropSet());
        return list;
    }
}

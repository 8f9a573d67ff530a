/*
 * Builds a coupling feature's attributes from the inherited ones, a string type entry, and the
 * properties and operation attributes of a COUPLING operation created for the property prefix.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.cpl.ICplOperation;

public class DefCpl extends DefPropFeature
{

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix)
    {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        list.add("type", Primitives.STRING, null, "Type");
        IOperation operation = OperationManager.create(OperationType.COUPLING, propertyprefix);
        ((ICplOperation)operation).initialize(null);
        // initialize receives only null here, with no node context, and the property set is read
        // after that call for both copy steps.
        addAllProperties(operation.getPropSet(), list);
        addOperationAttributes(list, operation, operation.getPropSet());
        return list;
    }
}

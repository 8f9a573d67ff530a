/*
 * Builds a dataset feature's attributes from the inherited ones and the property set of a DATASET
 * operation, which is created for the property prefix and initialized with the dimension that
 * getDimension takes from the parent node.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefDatasetFeature extends DefResultBaseFeature
{
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix)
    {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        IDatasetOperation operation = (IDatasetOperation)OperationManager.create(OperationType.DATASET, propertyprefix);
        // The first two initialize arguments are null; only the dimension depends on the parent.
        operation.initialize(null, null, getDimension(parent));
        PropertySet propSet = operation.getPropSet();
        addAllProperties(propSet, list);
        // This is added between the copied properties and the operation attributes, so it comes
        // after the operation's own properties in the list.
        list.add("showSelection", Primitives.BOOLEAN, false, "True if a selection node should appear in the model tree.");
        addOperationAttributes(list, operation, propSet);
        return list;
    }
}

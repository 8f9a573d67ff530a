/*
 * Attribute definitions for a common feature: the inherited set plus the properties and operation
 * attributes of the COMMON operation created for the given id.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.operations.ICommonFeatureOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DefCommonFeature extends DefPropFeature {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList defAtts = super.buildAttributes(node, childtag, operation);
        // The created operation is cast to ICommonFeatureOperation and initialized with null
        // before its property set is read.
        IOperation opOperation = OperationManager.create(OperationType.COMMON, operation);
        ((ICommonFeatureOperation)opOperation).initialize(null);
        addAllProperties(opOperation.getPropSet(), defAtts);
        addOperationAttributes(defAtts, opOperation, opOperation.getPropSet());
        return defAtts;
    }
}

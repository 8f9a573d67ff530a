/*
 * Attribute definitions for a BEM feature: the inherited set plus the properties and operation
 * attributes of the BEM operation created for the given id, which is first initialized with null.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.operations.IBEMOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DefBEMFeature extends DefPropFeature {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList defAtts = super.buildAttributes(node,childtag,operation);
        // The result is cast to IBEMOperation for initialize, so the created operation must
        // implement that interface.
        IOperation opOperation = OperationManager.create(OperationType.BEM, operation);
        ((IBEMOperation) opOperation).initialize(null);
        addAllProperties(opOperation.getPropSet(), defAtts);
        addOperationAttributes(defAtts, opOperation, opOperation.getPropSet());
        return defAtts;
    }
}

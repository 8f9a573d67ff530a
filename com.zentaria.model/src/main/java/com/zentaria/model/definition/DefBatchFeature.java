/*
 * Attribute definitions for a batch feature. They hold a study reference, an attached flag,
 * external process data, a reset state key and a status defaulting to NEEDS_REBUILD. The property
 * set of the BATCH operation named by the id follows them.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.operations.IBatchOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefBatchFeature extends DefPropFeature {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList defAtts = super.buildAttributes(node, childtag, operation);
        defAtts.add("study", Primitives.REFERENCE);
        defAtts.add("attachedFlag", Primitives.BOOLEAN, false, "Attached");
        defAtts.add("externalProcessData", Primitives.STRINGMATRIX);
        defAtts.add("resetStateKey", Primitives.BOOLEAN, false, "reset state key");
        defAtts.add("status", Primitives.FEATURE_STATUS, FEATURE_STATUS.NEEDS_REBUILD, "Status");

        IBatchOperation batchOperation = (IBatchOperation) OperationManager.create(OperationType.BATCH, operation);

        // The cast fixes the parameter type that the null is passed as.
        batchOperation.initialize((com.zentaria.model.dbimodel.PropFeature) null);
        
        // The same property set feeds both the property attributes and the operation attributes.
        PropertySet propertySet = batchOperation.getPropSet();
        addAllProperties(propertySet, defAtts);
        addOperationAttributes(defAtts, batchOperation, propertySet);

        return defAtts;
    }
}

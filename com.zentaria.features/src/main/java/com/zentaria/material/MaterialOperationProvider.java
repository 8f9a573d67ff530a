/*
 * Creates the one material operation this provider knows: for the MATERIAL type and the common
 * material's id it builds a new MaterialOperation, and for anything else it returns null. The same
 * id, alone, is the allowed sequence list for MATERIAL.
 */
package com.zentaria.material;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.MaterialOperationID;

/** Creates the materials (OperationType.MATERIAL): the common material. */
public class MaterialOperationProvider implements IOperationProvider {

    public IOperation create(OperationType opType, String typeName) {
        // Both the type and the name must match. The id is the receiver of equals, so a null
        // typeName gives false rather than an exception.
        if (opType == OperationType.MATERIAL && MaterialOperationID.COMMON.id().equals(typeName))
            return new MaterialOperation(MaterialOperationID.COMMON);
        return null;
    }

    public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
        // Other types get null, not an empty array; the list argument is not read.
        return opType == OperationType.MATERIAL ? new String[] { MaterialOperationID.COMMON.id() } : null;
    }
}

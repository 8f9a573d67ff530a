package com.zentaria.physics.common;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.CommonFeatureOperationID;

/**
 * Creates the operations of the shared definitions (OperationType.COMMON) that the physics
 * framework holds: the default model inputs that every model gets.
 */
public class CommonOperationProvider implements IOperationProvider {

    public IOperation create(OperationType opType, String typeName) {
        if (opType == OperationType.COMMON && CommonFeatureOperationID.CommonModelInputDefault.id().equals(typeName))
            return new ModelInputDefaultOperation();
        return null;
    }

    public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
        return opType == OperationType.COMMON ? new String[] { CommonFeatureOperationID.CommonModelInputDefault.id() } : null;
    }
}

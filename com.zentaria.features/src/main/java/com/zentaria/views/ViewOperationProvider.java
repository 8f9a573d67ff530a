/*
 * For the VIEW type, turns a type name into a ViewOperationID through ViewOperationID.getID and
 * wraps it in a new ViewOperation. It lists every ViewOperationID's toString as an allowed
 * operation. Any other type gives null from both methods.
 */
package com.zentaria.views;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ViewOperationID;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the views of the model and their axis, camera and lights (OperationType.VIEW), one
 * operation for each ViewOperationID.
 */
public class ViewOperationProvider implements IOperationProvider {

    public IOperation create(OperationType opType, String typeName) {
        if (opType != OperationType.VIEW)
            return null;
        ViewOperationID id = ViewOperationID.getID(typeName);
        // A name that getID does not resolve gives null here rather than an operation.
        return id != null ? new ViewOperation(id) : null;
    }

    public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
        if (opType != OperationType.VIEW)
            return null;
        List<String> names = new ArrayList<String>();
        // Names follow the order of values(), one for each constant.
        for (ViewOperationID id : ViewOperationID.values())
            names.add(id.toString());
        return names.toArray(new String[0]);
    }
}

/*
 * Serves only solution-type operation requests: create finds the enum constant whose id equals the
 * type name and wraps it in a new SolverOperation, while getAllowedSequenceOperations lists every
 * enum id. Both return null for any other operation type.
 */
package com.zentaria.solver;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;

/** Creates the solver operations (OperationType.SOLUTION) by their ids. */
public class SolverOperationProvider implements IOperationProvider {

    public IOperation create(OperationType opType, String typeName) {
        if (opType != OperationType.SOLUTION)
            return null;
        SolverOperationID.ID id = SolverOperationID.ID.get(typeName);
        // An unknown type name yields null rather than an exception.
        return id != null ? new SolverOperation(id) : null;
    }

    public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
        if (opType != OperationType.SOLUTION)
            return null;
        SolverOperationID.ID[] ids = SolverOperationID.ID.values();
        String[] names = new String[ids.length];
        // Names follow enum declaration order, so STUDYSTEP's id comes first.
        for (int i = 0; i < ids.length; i++)
            names[i] = ids[i].getId();
        return names;
    }
}

/*
 * Turns a coordinate-system operation type and a type name into a new operation object, and lists
 * which names may be offered in a sequence. Only the boundary and base-vector ids are recognized;
 * anything else yields null.
 */
package com.zentaria.coordsys;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.CoordsysID;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;

/**
 * Creates the coordinate systems (OperationType.COORDSYS): the boundary system that each 2D and
 * 3D geometry gets, and the base vector system.
 */
public class CoordsysOperationProvider implements IOperationProvider {

    public IOperation create(OperationType opType, String typeName) {
        // Both checks must pass: the type must be COORDSYS and the name must equal the id string
        // exactly. A name that matches neither id falls through to null, as does any other type.
        if (opType == OperationType.COORDSYS && CoordsysID.Boundary.id().equals(typeName))
            return new BoundarySystemOperation();
        if (opType == OperationType.COORDSYS && CoordsysID.VectorBase.id().equals(typeName))
            return new VectorBaseSystemOperation();
        return null;
    }

    public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
        // The boundary id comes first. Other types get null, not an empty array, so callers must
        // test for null.
        return opType == OperationType.COORDSYS ? new String[] { CoordsysID.Boundary.id(), CoordsysID.VectorBase.id() } : null;
    }
}

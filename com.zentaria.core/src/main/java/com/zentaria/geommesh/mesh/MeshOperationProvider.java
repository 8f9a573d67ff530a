/*
 * Creates mesh operations from their ids and lists those ids as the operations allowed in a mesh
 * sequence. Both size ids get a SizeOperation, and each mesher id gets a MesherOperation with its
 * own description and short name.
 */
package com.zentaria.geommesh.mesh;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;

/** Creates the mesh operations (OperationType.MESH) by their ids. */
public class MeshOperationProvider implements IOperationProvider {

    /**
     * Each id here has a case in create, so every listed operation can be built.
     */
    private static final String[] IDS = { "MeshSizeDefault", "Size", "Point", "Edge", "FreeTri", "FreeTet" };

    public IOperation create(OperationType opType, String typeName) {
        if (opType != OperationType.MESH)
            return null;
        switch (typeName) {
        case "MeshSizeDefault":
        case "Size":
            return new SizeOperation(typeName);
        case "Point":
            return new MesherOperation(typeName, "Point", "pnt");
        case "Edge":
            return new MesherOperation(typeName, "Edge", "edg");
        case "FreeTri":
            return new MesherOperation(typeName, "Free_triangular", "ftri");
        case "FreeTet":
            return new MesherOperation(typeName, "Free_tetrahedral", "ftet");
        // An unknown id, like any type other than MESH, returns null.
        default:
            return null;
        }
    }

    public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
        // The clone keeps callers from changing the shared static array.
        return opType == OperationType.MESH ? IDS.clone() : null;
    }
}

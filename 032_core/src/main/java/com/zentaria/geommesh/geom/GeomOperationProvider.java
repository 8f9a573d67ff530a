package com.zentaria.geommesh.geom;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;

/** Creates the geometry operations (OperationType.GEOMETRY) by their ids. */
public class GeomOperationProvider implements IOperationProvider {

    private static final String[] IDS = { "Rectangle", "Circle", "Finalize", LiveLinkCAD.ID, "LiveLinkSolidWorks" };

    public IOperation create(OperationType opType, String typeName) {
        if (opType != OperationType.GEOMETRY)
            return null;
        switch (typeName) {
        case "Rectangle":
            return new Rectangle();
        case "Circle":
            return new Circle();
        case "Finalize":
            return new Finalize();
        default:
            // A CAD link is created under the name of its CAD connection.
            return typeName.startsWith("LiveLink") ? new LiveLinkCAD(typeName) : null;
        }
    }

    public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
        return opType == OperationType.GEOMETRY ? IDS.clone() : null;
    }
}

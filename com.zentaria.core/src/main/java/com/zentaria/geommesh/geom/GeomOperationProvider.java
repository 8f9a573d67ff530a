package com.zentaria.geommesh.geom;

import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.methods.ArrayUtil;

/** Creates the geometry operations (OperationType.GEOMETRY) by their ids. */
public class GeomOperationProvider implements IOperationProvider {

    private static final String[] IDS = { "Rectangle", "Circle", "BezierPolygon", "Finalize", LiveLinkCAD.ID, "LiveLinkSolidWorks" };

    /** The operations of a 3D sequence only. */
    private static final String[] IDS_3D = { "Block", "WorkPlane", "Extrude", "Revolve" };

    public IOperation create(OperationType opType, String typeName) {
        if (opType != OperationType.GEOMETRY)
            return null;
        switch (typeName) {
        case "Rectangle":
            return new Rectangle();
        case "Circle":
            return new Circle();
        case "BezierPolygon":
            return new BezierPolygon();
        case "Block":
            return new Block();
        case "WorkPlane":
            return new WorkPlane();
        case "Extrude":
            return new Extrude();
        case "Revolve":
            return new Revolve();
        case "Finalize":
            return new Finalize();
        case "GeomError":
        case "GeomWarning":
            return new GeomError(typeName);
        default:
            // A CAD link is created under the name of its CAD connection.
            return typeName.startsWith("LiveLink") ? new LiveLinkCAD(typeName) : null;
        }
    }

    public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
        if (opType != OperationType.GEOMETRY)
            return null;
        return getOperations(list instanceof GeomFeatureList ? ((GeomFeatureList) list).getSequence().getSDim() : 3);
    }

    /** The operations of a sequence of the space dimension: those of a 3D sequence only in 3D. */
    public static String[] getOperations(int sdim) {
        return sdim == 3 ? ArrayUtil.concat(IDS, IDS_3D) : IDS.clone();
    }
}

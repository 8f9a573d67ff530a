package com.zentaria.coordsys;

import com.zentaria.model.coord.CoordsysProperty;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.operations.CoordsysID;

/**
 * The boundary system: on the boundaries of a geometry, the first and second tangent directions
 * and the normal. Its basis is made of the kernel's geometric variables
 * t1, t2 and n, so it announces no variables of its own.
 */
public class BoundarySystemOperation extends CoordsysOperation {

    public BoundarySystemOperation() {
        super(CoordsysID.Boundary);
    }

    public String[] getSettingsPropertyNames() {
        return new String[] { CoordsysProperty.FRAME_TYPE.getName(), CoordsysProperty.COORD.getName() };
    }

    public FrameType getReferenceFrameType() {
        return FrameType.valueOf(CoordsysProperty.FRAME_TYPE.<String>getDefaultValue());
    }

    public boolean isOrthonormal() {
        return true;
    }

    public boolean isLinear() {
        return false;
    }

    public boolean definesBasisInFrame(FrameType specifiedFrame) {
        return specifiedFrame == getReferenceFrameType();
    }

    public String[] getBaseVectorNames() {
        return new String[] { "t1", "t2", "n" };
    }

    public String[] getNormalVectorNames(FrameType frameFilter) {
        return new String[] { "n" };
    }

    /** The components of the basis vectors: t1x, t1y, t1z, t2x, ... */
    public String[] getBaseVector(Coordsys fromCrsys, String frame) {
        String[] names = getBaseVectorNames();
        String[] out = new String[names.length * 3];
        for (int i = 0; i < names.length; i++)
            for (int j = 0; j < 3; j++)
                out[3 * i + j] = names[i] + "xyz".charAt(j);
        return out;
    }
}

package com.zentaria.coordsys;

import com.zentaria.model.coord.CoordsysProperty;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.CoordsysID;
import com.zentaria.model.operations.operationID.IOperationContext;

/**
 * The base vector system: a basis given by its base vectors ("base", one row per coordinate of
 * "coord", as expressions in the spatial frame), such as the local system of a beam's cross
 * section. It is linear, and orthonormal where the user assumes it so ("orthonormal").
 */
public class VectorBaseSystemOperation extends CoordsysOperation {

    private PropFeature feature;
    private com.zentaria.model.internal.PropFeature emfFeature;

    public VectorBaseSystemOperation() {
        super(CoordsysID.VectorBase);
    }

    @Override
    public void initialize(PropFeature feature, IOperationContext operationContext) {
        this.feature = feature;
    }

    @Override
    public void initialize(com.zentaria.model.internal.PropFeature feature) {
        this.emfFeature = feature;
    }

    public String[] getSettingsPropertyNames() {
        return new String[] { CoordsysProperty.COORD.getName(), CoordsysProperty.BASE.getName(), CoordsysProperty.ORTHONORMAL.getName() };
    }

    public FrameType getReferenceFrameType() {
        return FrameType.spatial;
    }

    public boolean isOrthonormal() {
        String name = CoordsysProperty.ORTHONORMAL.getName();
        return feature != null ? feature.getBoolean(name) : emfFeature != null && emfFeature.getBoolean(name);
    }

    public boolean isLinear() {
        return true;
    }

    public boolean definesBasisInFrame(FrameType specifiedFrame) {
        return specifiedFrame == getReferenceFrameType();
    }

    /** The names of the system's coordinates, one base vector each. */
    public String[] getBaseVectorNames() {
        return matrix(CoordsysProperty.COORD)[0];
    }

    public String[] getNormalVectorNames(FrameType frameFilter) {
        return new String[0];
    }

    /** The components of the base vectors, row by row of "base". */
    public String[] getBaseVector(Coordsys fromCrsys, String frame) {
        String[][] base = matrix(CoordsysProperty.BASE);
        String[] out = new String[base.length * 3];
        for (int i = 0; i < base.length; i++)
            System.arraycopy(base[i], 0, out, 3 * i, 3);
        return out;
    }

    private String[][] matrix(CoordsysProperty p) {
        return feature != null ? feature.getStringMatrix(p.getName())
                : emfFeature != null ? emfFeature.getStringMatrix(p.getName()) : p.<String[][]>getDefaultValue();
    }
}

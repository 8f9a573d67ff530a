package com.zentaria.coordsys;

import com.zentaria.model.coord.CoordsysProperty;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.operations.CoordsysID;

/**
 * The base vector system: its base vectors are the rows of its base matrix (as the shells set
 * theirs from the shell's local basis), one for each of its coordinates.
 */
public class VectorBaseSystemOperation extends BoundarySystemOperation {

    public VectorBaseSystemOperation() {
        super(CoordsysID.VectorBase, "VectorBaseSystem");
    }

    @Override
    public String[] getSettingsPropertyNames() {
        return new String[] { CoordsysProperty.COORD.getName(), CoordsysProperty.BASE.getName(), CoordsysProperty.ORTHONORMAL.getName() };
    }

    @Override
    public boolean isOrthonormal() {
        return false;
    }

    @Override
    public String[] getBaseVectorNames() {
        return CoordsysProperty.COORD.<String[][]>getDefaultValue()[0];
    }

    @Override
    public String[] getNormalVectorNames(FrameType frameFilter) {
        return new String[0];
    }

    /** The components of the base vectors, row by row of the system's base matrix. */
    @Override
    public String[] getBaseVector(Coordsys fromCrsys, String frame) {
        String[][] base = fromCrsys.getStringMatrix(CoordsysProperty.BASE.getName());
        String[] out = new String[base.length * 3];
        for (int i = 0; i < base.length; i++)
            System.arraycopy(base[i], 0, out, 3 * i, 3);
        return out;
    }
}

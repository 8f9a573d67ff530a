package com.zentaria.applapi.util;

import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.operations.CoordsysID;

/**
 * The space of a coordinate system of the model in a frame: the system's coordinate names and its
 * axes.
 */
public class CoordsysFrame extends SpaceDim {

    private final Coordsys system;

    public CoordsysFrame(Coordsys system, FrameType frameType) {
        super(SDimType.getType(system.getDimension(), false), system.coord(), frameType);
        this.system = system;
    }

    /** The system's axes: the base vectors (rows) of a base vector system, else its coordinates' unit vectors. */
    @Override
    public Expression d() {
        if (CoordsysID.VectorBase.name().equals(this.system.getOperationID()))
            return new Expression(this, null, this.system.base());
        return super.d();
    }
}

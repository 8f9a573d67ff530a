package com.zentaria.applapi.util;

import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.FrameType;

/**
 * The space of a coordinate system of the model in a frame: the system's coordinate names.
 */
public class CoordsysFrame extends SpaceDim {

    public CoordsysFrame(Coordsys system, FrameType frameType) {
        super(SDimType.getType(system.getDimension(), false), system.coord(), frameType);
    }
}

package com.zentaria.physics.common;

import com.zentaria.model.internal.FrameType;

/**
 * The frame of a moving mesh: the interface moves the spatial frame relative to the material
 * frame, and its results are shown in the spatial frame.
 */
public class MovingMeshUtil extends DeformedMeshUtil {

    public MovingMeshUtil() {
        super(FrameType.spatial, FrameType.material);
    }

    @Override
    public boolean plotInSpatialFrame() {
        return true;
    }
}

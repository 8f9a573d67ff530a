package com.zentaria.physics.common;

import com.zentaria.model.internal.FrameType;

/**
 * The frame of a deformed geometry: the interface moves the material frame relative to the
 * geometry frame, and its results are shown in the material frame.
 */
public class DefaultDeformedMeshUtil extends DeformedMeshUtil {

    public DefaultDeformedMeshUtil() {
        super(FrameType.material, FrameType.geometry);
    }

    @Override
    public boolean plotInSpatialFrame() {
        return false;
    }
}

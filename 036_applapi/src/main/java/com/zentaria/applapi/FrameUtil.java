package com.zentaria.applapi;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The frames a feature's variables are written in.
 */
public final class FrameUtil {

    private FrameUtil() {
    }

    /** The space of the frame of the type in the feature's interface. */
    public static SpaceDim frameFor(PhysicsFeature feature, FrameType frameType) {
        return ((ApplMode) feature.getApplmode().getApp()).getSDim(frameType);
    }
}

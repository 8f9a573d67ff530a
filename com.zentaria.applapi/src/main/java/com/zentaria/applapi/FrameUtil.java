package com.zentaria.applapi;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicsFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * The frames a feature's variables are written in.
 */
public final class FrameUtil {

    private FrameUtil() {
    }

    /**
     * Whether the feature's interface has a material frame that moves against its spatial frame
     * (they are not one frame): its quantities are then constrained in the material frame.
     */
    public static boolean hasMovingFrame(PhysicsFeature feature) {
        ApplMode mode = (ApplMode) feature.getApplmode().getApp();
        Frame material = mode.getFrame(FrameType.material);
        Frame spatial = mode.getFrame(FrameType.spatial);
        return material != null && spatial != null && material != spatial;
    }

    /** The space of the frame of the type in the feature's interface. */
    public static SpaceDim frameFor(PhysicsFeature feature, FrameType frameType) {
        return ((ApplMode) feature.getApplmode().getApp()).getSDim(frameType);
    }

    /**
     * The spaces of the feature's interface's material and spatial frames (one when they are one
     * frame), each of the space dimension, for a feature whose domains take their frame from their
     * material (solids the material frame, fluids the spatial one).
     */
    public static SpaceDim[] framesFor(PhysicsFeature feature, int sdim) {
        ApplMode mode = (ApplMode) feature.getApplmode().getApp();
        SDimType type = SDimType.getType(sdim, mode.isAxisymmetric());
        List<SpaceDim> frames = new ArrayList<SpaceDim>();
        for (FrameType frameType : hasMovingFrame(feature) ? new FrameType[] { FrameType.material, FrameType.spatial }
                : new FrameType[] { mode.getSelectedFrameType() }) {
            String[] coords = mode.getSDim(frameType).getCoordNames();
            frames.add(new SpaceDim(type, coords.length == sdim ? coords : type.getDefaultCoordNames(), frameType));
        }
        return frames.toArray(new SpaceDim[frames.size()]);
    }

    /** The space of the frame the feature's interface writes its variables in (its selected frame). */
    public static SpaceDim getFrame(PhysicsFeature feature) {
        return frameFor(feature, ((ApplMode) feature.getApplmode().getApp()).getSelectedFrameType());
    }
}

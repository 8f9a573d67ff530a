package com.zentaria.applapi.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.internal.FrameType;

import java.util.Map;

/**
 * The frame a mesh-deforming interface moves (the material frame of a deformed geometry, the
 * spatial frame of a moving mesh) and the variables it defines for it.
 */
public interface IDeformedMeshUtil {

    /** The name of the frame the interface moves. */
    String getFrameName();

    /** The frame the interface moves. */
    FrameType frameOf(ApplMode mode);

    /** The frame the interface's equations are set up in. */
    FrameType getDefaultFrameType();

    AnalysisID[] getValidAnalysisTypes();

    boolean plotInSpatialFrame();

    /** The mesh displacement variables, by name. */
    Map<String, String> getMeshVariables(ApplMode mode);

    /** The moved frame's coordinate variables, by name. */
    Map<String, String> getFrameVariables(ApplMode mode);

    /** The mesh variables of the model the interface is solved in. */
    Map<String, String> getModelMeshVariables(Appl2Model model, ApplMode mode);

    /** The frame variables of the model the interface is solved in. */
    Map<String, String> getModelFrameVariables(Appl2Model model, ApplMode mode);

    /** The space of the frame the interface moves: its coordinates in the interface's geometry. */
    default SpaceDim getCoordinates(ApplMode mode) {
        return mode.getSDim(frameOf(mode));
    }

    /**
     * Takes up a change of the interface's frame settings; the frames here are read from the
     * interface each time they are asked for, so there is nothing to keep up to date.
     */
    default void update(ApplMode mode) {
    }
}

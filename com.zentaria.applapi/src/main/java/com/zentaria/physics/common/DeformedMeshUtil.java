/*
 * Relates a moved frame to a reference frame for a mesh-deforming interface by building variable
 * definitions for each in-plane coordinate. The two frame types are fixed at construction, while
 * the coordinate names are read from the mode's space dimension of each frame on every call. The
 * model-level getters ignore the model and return the same maps as the mode-level ones.
 */
package com.zentaria.physics.common;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.IDeformedMeshUtil;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.internal.FrameType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A frame that a mesh-deforming interface moves relative to a reference frame: the moved frame's
 * coordinates are the reference coordinates plus the mesh displacement, whose components are named
 * "d" and the moved coordinate.
 */
abstract class DeformedMeshUtil implements IDeformedMeshUtil {

    private final FrameType moved;
    private final FrameType reference;

    DeformedMeshUtil(FrameType moved, FrameType reference) {
        this.moved = moved;
        this.reference = reference;
    }

    @Override
    public String getFrameName() {
        return this.moved.name();
    }

    @Override
    public FrameType frameOf(ApplMode mode) {
        return this.moved;
    }

    @Override
    public FrameType getDefaultFrameType() {
        return this.reference;
    }

    @Override
    public AnalysisID[] getValidAnalysisTypes() {
        return ComAnalysisID.values();
    }

    @Override
    public Map<String, String> getMeshVariables(ApplMode mode) {
        // A LinkedHashMap keeps the entries in coordinate order; with moved names x, y and
        // reference names X, Y this yields dx = x-X and dy = y-Y.
        Map<String, String> variables = new LinkedHashMap<String, String>();
        String[] moved = mode.getSDim(this.moved).getInPlaneCoordNames();
        String[] reference = mode.getSDim(this.reference).getInPlaneCoordNames();
        // The moved frame's names drive the loop, so the reference frame must give at least as
        // many in-plane names.
        for (int i = 0; i < moved.length; i++)
            variables.put("d" + moved[i], moved[i] + "-" + reference[i]);
        return variables;
    }

    @Override
    public Map<String, String> getFrameVariables(ApplMode mode) {
        // The inverse of getMeshVariables: with the same names this yields x = X+dx and y = Y+dy.
        Map<String, String> variables = new LinkedHashMap<String, String>();
        String[] moved = mode.getSDim(this.moved).getInPlaneCoordNames();
        String[] reference = mode.getSDim(this.reference).getInPlaneCoordNames();
        for (int i = 0; i < moved.length; i++)
            variables.put(moved[i], reference[i] + "+d" + moved[i]);
        return variables;
    }

    @Override
    public Map<String, String> getModelMeshVariables(Appl2Model model, ApplMode mode) {
        return getMeshVariables(mode);
    }

    @Override
    public Map<String, String> getModelFrameVariables(Appl2Model model, ApplMode mode) {
        return getFrameVariables(mode);
    }
}

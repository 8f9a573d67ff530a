package com.zentaria.solid.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.IDeformedMeshUtil;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.internal.FrameType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The frames of a structural interface: its equations are set up in the material frame, and the
 * structure's displacement moves the spatial frame, whose coordinates are the material ones plus
 * the displacement; its results show the deformed structure.
 */
public class SolidModeSupport implements IDeformedMeshUtil {

    @Override
    public String getFrameName() {
        return FrameType.spatial.name();
    }

    @Override
    public FrameType frameOf(ApplMode mode) {
        return FrameType.spatial;
    }

    @Override
    public FrameType getDefaultFrameType() {
        return FrameType.material;
    }

    @Override
    public AnalysisID[] getValidAnalysisTypes() {
        return ComAnalysisID.values();
    }

    @Override
    public boolean plotInSpatialFrame() {
        return true;
    }

    /** The displacement of each spatial coordinate: the displacement field's component along it. */
    @Override
    public Map<String, String> getMeshVariables(ApplMode mode) {
        Map<String, String> variables = new LinkedHashMap<String, String>();
        String[] spatial = mode.getSDim(FrameType.spatial).getInPlaneCoordNames();
        String[] displacement = SolidModeUtil.displacementComponents(mode, spatial.length);
        for (int i = 0; i < spatial.length; i++)
            variables.put("d" + spatial[i], displacement[i]);
        return variables;
    }

    /** Each spatial coordinate: the material coordinate plus the displacement along it. */
    @Override
    public Map<String, String> getFrameVariables(ApplMode mode) {
        Map<String, String> variables = new LinkedHashMap<String, String>();
        String[] spatial = mode.getSDim(FrameType.spatial).getInPlaneCoordNames();
        String[] material = mode.getSDim(FrameType.material).getInPlaneCoordNames();
        String[] displacement = SolidModeUtil.displacementComponents(mode, spatial.length);
        for (int i = 0; i < spatial.length; i++)
            variables.put(spatial[i], material[i] + "+" + displacement[i]);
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

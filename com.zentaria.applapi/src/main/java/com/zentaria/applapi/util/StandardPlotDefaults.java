package com.zentaria.applapi.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The standard results defaults of an interface: the default plot shows the interface's first
 * dependent variable (or the plot expression a subclass gives), and after a study the subclass's
 * plot hooks add the plots.
 */
public class StandardPlotDefaults extends PostInfoMaker {

    /** The expression of the default plot on entities of the given dimension, or null. */
    public String getPlotExpression(int geomLevel, ApplMode mode) {
        return null;
    }

    public String getSelectionExpression(int geomLevel, ApplMode mode) {
        return null;
    }

    public String getFullVariableName(int geomLevel, ApplMode mode) {
        return null;
    }

    public String getDimensionVariableName(int geomLevel, ApplMode mode) {
        return null;
    }

    /** The name of the interface's field component the plots show. */
    protected String findComponentName(ApplMode mode) {
        return getDefaultVariable(mode);
    }

    /** The name of the scalar variable the plots show: the interface's first dependent variable. */
    protected String getScalarVariableName(ApplMode mode) {
        String[] names = ApplModeUtil.getFieldNames(mode);
        return names.length > 0 ? names[0] : null;
    }

    /** The quantity of the field the plots show, or null. */
    protected PhysicalQuantityID getFieldId() {
        return null;
    }

    @Override
    public String getDefaultPlotExpression(int geomLevel, ApplMode mode) {
        String expr = getPlotExpression(geomLevel, mode);
        return expr != null || geomLevel < 0 ? expr : findComponentName(mode);
    }

    // The plots added after a study.

    public void setupPlots(int geomLevel, ApplMode mode, com.zentaria.model.internal.StudyFeature study, String physicsName) {
    }

    public void setupResultPlots(int geomLevel, ApplMode mode, com.zentaria.model.internal.StudyFeature study, String physicsName) {
    }

    public void addPressureResults(int geomLevel, ApplMode mode, com.zentaria.model.internal.StudyFeature study, String physicsName) {
    }

    @Override
    public void addDefaultPlots(int geomLevel, ApplMode mode, com.zentaria.model.internal.StudyFeature study, String physicsName) {
        setupPlots(geomLevel, mode, study, physicsName);
        setupResultPlots(geomLevel, mode, study, physicsName);
        addPressureResults(geomLevel, mode, study, physicsName);
    }
}

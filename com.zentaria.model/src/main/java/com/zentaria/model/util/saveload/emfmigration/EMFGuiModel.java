package com.zentaria.model.util.saveload.emfmigration;

import java.util.Collection;

/**
 * Read-only view of the saved GUI state of an EMF model. It exposes the model and view dimensions,
 * the GUI view, and the current feature and node names per area. It also gives application
 * entries, grouping settings and the names of open windows and editors.
 */
public interface EMFGuiModel
{
    public int getDimension();

    public int getViewDimension();

    public String getGuiView();

    public String getCurrentBatchFeature();

    public String getCurrentWorkPlaneFeature();

    public String getCurrentTableFeature();

    public String getCurrentPlotGroupFeature();

    public String getCurrentStudyFeature();

    public String getCurrentNode();

    public String getCurrentApplicationNode();

    public String getLastWorkPlaneFeature();

    public boolean isGroupGlobalDefinitions();

    public String getCurrentEditor();

    public String getApplicationFeature();

    public String getApplicationEntity();

    public Collection<? extends String> getGroupDefinitions();

    public Collection<? extends String> getGroupPhysics();

    public String[] getOpenWindows();

    public String[] getOpenEditors();

}

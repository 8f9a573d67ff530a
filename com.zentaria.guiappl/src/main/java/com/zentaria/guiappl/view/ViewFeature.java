package com.zentaria.guiappl.view;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.util.license.LicenseType;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;

/**
 * A feature of an application view: its identity, licensing, menus, actions and model binding.
 */
public interface ViewFeature {

    /**
     * Returns the feature name (used internally as identifier).
     */
    String getFeatureName();

    /**
     * The license types to which this feature belongs.
     */
    LicenseType[] getLicenseTypes();

    /**
     * The group where the feature belongs to.
     * @param _info
     */
    FeatureGroup createFeatureGroup(ApplFeatureViewInfo _info);

    /**
     * Return the CsMenuManager instance (context menu) for this feature.
     */
    CsMenuManager getMenuManager();

    /**
     * Return the actions (actions and triggers) for this feature.
     */
    CsActionManager createActionManager(CsActionContext actionContext, ApplFeatureViewInfo viewInfo);

    /**
     * Binds the view to the model data.
     * @param dataNode
     */
    void bindModel(ModelDataAccess dataNode);

    /**
     * Redraws the view from the bound data.
     */
    public void refreshView();

    /**
     * Cleanup view.
     *
     */
    public void disposeView();
}

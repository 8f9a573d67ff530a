package com.zentaria.guiapplication.util;

import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.widgets.actions.CsAction;

/**
 * What the actions of a feature gallery (the add-ins' gallery) are made by.
 */
public final class FeatureActionSupport
{
    private FeatureActionSupport()
    {
    }

    /**
     * Makes the action of a gallery item: of a feature of an add-in imported into the model, or of
     * a form or method of an add-in of the library.
     */
    public interface ActionFactory
    {
        /** The action that runs or opens the imported add-in's feature, recorded under the path id. */
        CsAction createAction(String pathID, PropFeature feature);

        /** The action that runs or opens the library add-in's form or method, recorded under the path id. */
        CsAction createAddinAction(String pathID, AddinInfo.AddinFeature feature);
    }
}

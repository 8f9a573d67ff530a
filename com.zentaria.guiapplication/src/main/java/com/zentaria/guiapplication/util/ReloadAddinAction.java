/*
 * Context action that re-runs the import of the add-in import feature it was invoked on. The
 * context entity is cast to PropFeature and its operation to AddinImportOperation, so any other
 * entity throws ClassCastException. It makes no undo entry and reports itself as not cacheable.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.AddinImportOperation;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

public class ReloadAddinAction extends MphContextAction {
    public static final String TAG = "reload_addin";
    
    public ReloadAddinAction() {
        super(TAG, "Reload_add-in", new CsIcon("refresh_addins.png"));
        setForceUseOfText(true);
    }

    @Override
    protected void doAction() {
        PropFeature pf = (PropFeature) getContextEntity();
        AddinImportOperation aio = (AddinImportOperation)pf.getOperation();
        // The import is run with a null argument.
        aio.action(null);
    }

    @Override
    protected UndoType getUndoType() {
        return UndoType.NONE;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

}

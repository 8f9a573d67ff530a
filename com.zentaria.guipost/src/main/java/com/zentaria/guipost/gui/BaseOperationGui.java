/*
 * Supplies default GUI hooks for post operations: context menus are routed through
 * createFeatureMenu, which returns no menu unless a subclass overrides it, and feature groups are
 * built from the blocks of the feature's PostOperation.
 */
package com.zentaria.guipost.gui;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.post.PostOperation;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

abstract public class BaseOperationGui implements IGuiPostOperation
{

    public CsMenuManager createContextMenu(PropFeatureList coreGuiExtender, ContextInfo context)
    {
        // The context object must be a PropFeature, otherwise the cast throws ClassCastException.
        PropFeature feature = (PropFeature) context.getContext();
        return createFeatureMenu(coreGuiExtender, feature);
    }

    public CsMenuManager createFeatureMenu(PropFeatureList coreGuiExtender, PropFeature feature)
    {
        return null;
    }

    public CsToolBarManager createContextToolBar(PropFeature propFeature, ContextInfo context)
    {
        return null;
    }

    public FeatureGroup[] getFeatureGroups(PropFeature propFeature)
    {
        // Requires the feature's operation to be a PostOperation.
        return PostFeatureGroupFactory.createFeatureGroups(((PostOperation)propFeature.getOperation()).getBlocks(), propFeature);
    }

    public boolean addCopyMenuItem()
	{
		return false;
	}

	@Override
    /**
     * Override this operation to get the correct icon based on the spatial dimension
     */
	public String getIcon(int sDim) {
	    // sDim is ignored here; subclasses with per-dimension icons override this.
	    return getIcon();

	}
}

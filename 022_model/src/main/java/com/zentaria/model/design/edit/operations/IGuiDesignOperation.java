package com.zentaria.model.design.edit.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * GUI counterpart of a design operation, giving its settings groups, context, menus and view tag.
 */
public interface IGuiDesignOperation extends IGuiOperation {
   FeatureGroup[] getFeatureGroups(PropFeature feature);

   /**
    * Item providers treat a returned instance other than the passed one as a sign that the view
    * must not be cached.
    */
   ContextInfo getContextInfo(ContextInfo contextInfo, String operationID);

   CsMenuManager createContextMenu(ContextInfo contextInfo);

   CsToolBarManager createContextToolBar(PropFeature feature, ContextInfo contextInfo);

   String getViewTag(PropFeature feature);
}

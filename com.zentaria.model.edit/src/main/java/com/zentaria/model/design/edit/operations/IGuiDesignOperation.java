package com.zentaria.model.design.edit.operations;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * GUI counterpart of a design operation, giving its settings groups, context, menus and view tag.
 * Its implementors (the application builder's operations) work on db-layer features; the EMF-layer
 * forms that the design item providers call go to them through the EMF/db bridge (EmfView).
 */
public interface IGuiDesignOperation extends IGuiOperation {
   FeatureGroup[] getFeatureGroups(DesktopWindow window, com.zentaria.model.dbimodel.PropFeature feature);

   /** The groups of an EMF-layer feature; its callers have no desktop to give, the groups get theirs when shown. */
   default FeatureGroup[] getFeatureGroups(PropFeature feature) {
      return getFeatureGroups(null, EmfView.view(feature, com.zentaria.model.dbimodel.PropFeature.class));
   }

   /**
    * Item providers treat a returned instance other than the passed one as a sign that the view
    * must not be cached.
    */
   ContextInfo getContextInfo(ContextInfo contextInfo, String operationID);

   /** The context menu; isGraphicsContextMenu when it opens in a graphics window rather than the model tree. */
   CsMenuManager createContextMenu(ContextInfo contextInfo, boolean isGraphicsContextMenu);

   default CsMenuManager createContextMenu(ContextInfo contextInfo) {
      return createContextMenu(contextInfo, false);
   }

   CsToolBarManager createContextToolBar(com.zentaria.model.dbimodel.PropFeature feature, ContextInfo contextInfo);

   default CsToolBarManager createContextToolBar(PropFeature feature, ContextInfo contextInfo) {
      return createContextToolBar(EmfView.view(feature, com.zentaria.model.dbimodel.PropFeature.class), contextInfo);
   }

   String getViewTag(com.zentaria.model.dbimodel.PropFeature feature);

   default String getViewTag(PropFeature feature) {
      return getViewTag(EmfView.view(feature, com.zentaria.model.dbimodel.PropFeature.class));
   }
}

/*
 * Gives menu-only post operations default answers: no icon at either level, no context toolbar, no
 * copy menu item and no feature groups, so subclasses override only what they need.
 */
package com.zentaria.guipost.gui;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.widgets.menus.CsToolBarManager;

public abstract class GuiPostOperationBase implements IGuiPostOperation {
   public String getIcon() {
      return null;
   }

   public CsToolBarManager createContextToolBar(PropFeature feature, ContextInfo contextInfo) {
      return null;
   }

   public String getIcon(int level) {
      return null;
   }

   public boolean addCopyMenuItem() {
      return false;
   }

   /**
    * Returns a new empty array rather than null, so callers can loop over the result without
    * checking for null.
    */
   public FeatureGroup[] getFeatureGroups(PropFeature context) {
      return new FeatureGroup[0];
   }
}

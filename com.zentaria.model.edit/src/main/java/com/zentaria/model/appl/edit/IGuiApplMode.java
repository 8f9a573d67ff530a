/*
 * Declares the GUI side of an application mode: icons, labels, context menus, view tags and
 * toolbars, each answered for a physics or a physics feature. Instances are built by the creators
 * that GuiApplModeCreatorManager maps by mode ID.
 */
package com.zentaria.model.appl.edit;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public interface IGuiApplMode {
   AutoGUIUsage isUsingAutoGui(PhysicsFeature feature);

   String getIcon();

   String getIcon(String iconName, int width, int height, boolean enabled);

   String getLabel(PhysicsFeature feature);

   CsMenuManager createContextMenu(Physics physics);

   CsMenuManager createContextMenu(Physics physics, PhysicsFeature feature);

   String getFeatureViewTag(PhysicsFeature feature, ContextInfo contextInfo);

   String getPropViewTag(Physics physics, ContextInfo contextInfo);

   @Deprecated
   boolean doNotCashView(PhysicsFeature feature);

   CsToolBarManager getToolbar(FeatureViewInfo viewInfo);

   /**
    * These are the three answers isUsingAutoGui can give for a feature.
    */
   public static enum AutoGUIUsage {
      FULLY,
      PARTIALLY,
      NONE;
   }
}

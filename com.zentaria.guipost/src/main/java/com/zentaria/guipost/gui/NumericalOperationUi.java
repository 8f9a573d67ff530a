/*
 * Supplies the menu, toolbar and icon for one kind of numerical evaluation node. The context menu
 * uses a single static NumericalTableMenuModifier. Each call re-initializes it with the current
 * desktop and feature, and getMenuModifier exposes it to other code. The toolbar instead builds
 * its own modifier on each call, and the icon depends only on the stored operation id.
 */
package com.zentaria.guipost.gui;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.operationID.NumericalOperationID;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public class NumericalOperationUi extends BaseOperationGui implements IGuiPostOperation {
   private NumericalOperationID operationId;
   /**
    * All instances share this one object, and each createContextMenu call overwrites its desktop
    * and feature, so it reflects the context menu built most recently.
    */
   private static NumericalTableMenuModifier menuModifier = new NumericalTableMenuModifier();

   public NumericalOperationUi(NumericalOperationID id) {
      this.operationId = id;
   }

   @Override
   public CsMenuManager createContextMenu(PropFeatureList operations, ContextInfo context) {
      CsMenuManager contextMenu = new CsMenuManager();
      contextMenu.addMenu("tree", "Tree", null);
      // The context's desktop must be an MphDesktopWindow and its context a NumericalFeature, or
      // these casts throw.
      menuModifier.initialize((MphDesktopWindow)context.getDesktop(), (NumericalFeature)context.getContext());
      contextMenu.addMenu("numerical_execute_menu", "Evaluate", (CsIcon)null, "tree", 2, true, menuModifier);
      return contextMenu;
   }

   public static NumericalTableMenuModifier getMenuModifier() {
      return menuModifier;
   }

   @Override
   public CsToolBarManager createContextToolBar(PropFeature feature, ContextInfo context) {
      CsToolBarManager contextToolBar = new CsToolBarManager();
      contextToolBar.addToolBar("settingstoolbar");
      // A new modifier is used here, so the toolbar does not share state with the static one
      // returned by getMenuModifier.
      NumericalTableMenuModifier modifier = new NumericalTableMenuModifier();
      modifier.initialize((MphDesktopWindow)context.getDesktop(), (NumericalFeature)context.getContext());
      contextToolBar.addMenuModifier(modifier);
      contextToolBar.addMenuWithAction("toolbar_numerical", "", new CsActionInfo("numerical_execute"), modifier, "settingstoolbar");
      return contextToolBar;
   }

   public String getIcon() {
      // Several ids share an icon: the evaluation-type ids all map to "numerical_results.png". Any
      // value without a case, or a null id, throws.
      switch(this.operationId) {
      case AVLINE:
      case AVSURFACE:
      case AVVOLUME:
         return "cpl_average.png";
      case EVAL:
      case GLOBAL:
      case INTERP:
         return "numerical_results.png";
      case EVALPOINT:
         return "numerical_results.png";
      case EVALGLOBAL:
         return "numerical_results.png";
      case EVALGLOBALMATRIX:
         return "numerical_results.png";
      case INTLINE:
         return "post_line_integral.png";
      case INTSURFACE:
         return "post_surface_integral.png";
      case INTVOLUME:
         return "post_volume_integral.png";
      case MAXLINE:
      case MAXSURFACE:
      case MAXVOLUME:
         return "cpl_maximum.png";
      case MINLINE:
      case MINSURFACE:
      case MINVOLUME:
         return "cpl_minimum.png";
      default:
         throw new RuntimeException("Missing icon");
      }
   }
}

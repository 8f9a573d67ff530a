/*
 * Opens the code editor on the feature two container levels above the selected application
 * feature. A context that is not an AppBuilderFeature does nothing, as does a missing first
 * container or a second container that is not an AppBuilderFeature. No undo is recorded and no
 * tooltip is shown.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.views.EditorHelper;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class GotoSourceAction extends MphContextAction {
   public static final String ACTION_ID = "application_local_method_goto_source";

   public GotoSourceAction() {
      super("application_local_method_goto_source", "Go_to_source", new CsIcon("goto_source.png"));
      this.setForceUseOfText(true);
   }

   protected UndoType getUndoType() {
      return UndoType.NONE;
   }

   public CsAction.TooltipMode getTooltipMode() {
      return CsAction.TooltipMode.DISABLED;
   }

   protected void doAction() {
      Object obj = this.getContextObject();
      if (obj instanceof AppBuilderFeature) {
         AppBuilderFeature af = (AppBuilderFeature)obj;
         if (af.getContainer() != null) {
            // The first level is null-checked; the second level is filtered by the instanceof test
            // below.
            PrimitiveModelEntity container = af.getContainer().getContainer();
            if (container instanceof AppBuilderFeature) {
               ((IEditorDesktop)this.getWindow()).getEditorHelper(IEditorDesktop.EditorType.CODE).openEditor(container);
            }
         }
      }

   }
}

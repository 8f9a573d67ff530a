/*
 * Preview action that shows a form as a preview dialog and hands every other feature type to the
 * window preview of its superclass. For a form it builds a dialog view info under a freshly
 * numbered preview tag. It reuses any view already registered under that tag, configures the view
 * and shows it asynchronously through the view manager.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.ViewManager;
import com.zentaria.guiapplication.view.ApplicationDialogViewInfo;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class PreviewFormAction extends WindowPreviewAction {

   public static final String previewActionTag = "application_dialog_preview_action";

   public PreviewFormAction() {
      this("application_dialog_preview_action");
   }

   protected PreviewFormAction(String target) {
      super(target, "Preview_form", new CsIcon("app_dialog_preview.png"));
   }

   @Override
   protected void showPreview(Object source, PropFeature current, String previewTag, String gId, ViewManager vwmngr) {
      if (AppOperationID.isOfType(current, new AppOperationID[]{AppOperationID.FORM})) {
         String tag = "preview" + SystemUtil.getNewDialogPreviewNumber() + "_";
         // The anonymous subclass turns off the post-show step when the dialog appears on the
         // client.
         ApplicationDialogViewInfo info = new ApplicationDialogViewInfo(tag, current) {
            @Override
            public boolean runPostShowWhenShownOnClient() {
               return false;
            }
         };
         // When the view manager already holds a view with this tag, that view is configured and
         // shown, and the new info is dropped.
         if (vwmngr.hasView(info.getTag())) {
            info = (ApplicationDialogViewInfo)vwmngr.getView(info.getTag());
         }

         // Sketch-layout forms get the form editor dialog style.
         if ("sketch".equals(current.getString("layoutMode"))) {
            info.setDialogStyleTag("FormEditorStyle");
         }

         info.setPreview(true);
         // the form's widgets run the window's actions (its buttons' model actions), as Test application's window does
         info.setActionManager(this.getMphDesktop().getActionManager());
         info.setProperties(this.createProperties(current, gId));
         vwmngr.showDialogAsync(info);
      } else {
         super.showPreview(source, current, previewTag, gId, vwmngr);
      }

   }

   @Override
   protected UndoType getUndoType() {
      // No undo entry is recorded for a preview.
      return UndoType.NONE;
   }

   public CsAction.TooltipMode getTooltipMode() {
      return CsAction.TooltipMode.TEXT;
   }
}

/*
 * Supplies the menu, toolbar and icon for one kind of export node, fixed by the ExportOperationID
 * given to the constructor. The feature menu and the toolbar both check whether the feature's
 * operation ID is "Player". If so, they offer frame generation and playback actions; if not, they
 * offer the general execute action. The icon and the refresh button depend on the stored id rather
 * than on the feature.
 */
package com.zentaria.guipost.gui;

import com.zentaria.guimph.actions.PlayerAction;
import com.zentaria.guipost.actions.PostExecuteAction;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IExportOperation;
import com.zentaria.post.ExportOperationID;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public class ExportOperationUi extends BaseOperationGui implements IGuiPostOperation {
   /**
    * Chooses the icon and decides whether the refresh button is shown. The feature passed to each
    * method is checked separately.
    */
   private ExportOperationID operationId;

   public ExportOperationUi(ExportOperationID id) {
      this.operationId = id;
   }

   @Override
   public CsMenuManager createFeatureMenu(PropFeatureList operations, PropFeature feature) {
      CsMenuManager contextMenu = new CsMenuManager();
      contextMenu.addMenu("tree", "Tree", null);
      // The feature's operation must be an IExportOperation, or this cast throws.
      IExportOperation exportOp = (IExportOperation)feature.getOperation();
      // A non-executable export gets only the empty "Tree" menu.
      if (exportOp.isExecutable()) {
         if ("Player".equals(feature.getOperationID())) {
            contextMenu.addAction("export_generate_frame", "tree");
            contextMenu.addAction(PlayerAction.Type.PLAY.getTag(), "tree");
         } else {
            contextMenu.addAction("export_execute", "tree");
         }
      }

      return contextMenu;
   }

   @Override
   public CsToolBarManager createContextToolBar(PropFeature feature, ContextInfo context) {
      CsToolBarManager contextToolBar = new CsToolBarManager();
      contextToolBar.addToolBar("settingstoolbar");
      // Only 2D image, 3D image and animation exports get the refresh action.
      if (ExportOperationID.IMAGE2D.equals(this.operationId) || ExportOperationID.IMAGE3D.equals(this.operationId) || ExportOperationID.ANIMATION.equals(this.operationId)) {
         contextToolBar.addAction(PostExecuteAction.Type.EXPORT_REFRESH.getTag(), "settingstoolbar");
      }

      if ("Player".equals(feature.getOperationID())) {
         // Playback controls are added only on the CAD desktop. Frame generation is added for the
         // player in every case.
         if (SystemUtil.isCadDesktop()) {
            contextToolBar.addAction(PlayerAction.Type.FIRST_FRAME.getTag(), "settingstoolbar");
            contextToolBar.addAction(PlayerAction.Type.PLAY.getTag(), "settingstoolbar");
            contextToolBar.addAction(PlayerAction.Type.LAST_FRAME.getTag(), "settingstoolbar");
            contextToolBar.addAction(PlayerAction.Type.STOP.getTag(), "settingstoolbar");
            contextToolBar.addSeparator("settingstoolbar");
         }

         contextToolBar.addAction("export_generate_frame", "settingstoolbar");
      } else {
         contextToolBar.addAction("export_execute", "settingstoolbar");
      }

      return contextToolBar;
   }

   public String getIcon() {
      // A null operationId makes this switch throw NullPointerException.
      switch(this.operationId) {
      case DATA:
         return "export_data.png";
      case IMAGE1D:
      case IMAGE2D:
      case IMAGE3D:
         return "post_image.png";
      case MESH:
         return "export_mesh.png";
      case PLAYER:
         return "player.png";
      case PLOT:
         return "export_plot.png";
      case ANIMATION:
         return "animation.png";
      default:
         // Any ExportOperationID value without a case above, such as a newly added one, makes
         // getIcon throw at runtime.
         throw new RuntimeException("Missing icon");
      }
   }
}

/*
 * Chooses the post view for an export and, for image and animation exports tied to a plot group,
 * the view dimension of that group's result. When the export is shown, applyContext may trigger
 * the plot action. For players it either starts playback or draws one frame.
 */
package com.zentaria.model.edit.util;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.widgets.actions.CsActionInfo;

/**
 * Export gui info.
 * Selects the post view type, and the view dimension if the export
 * handles images or animations that refer to a plot group.
 */
public class ExportGuiInfo extends GuiInfo {

  public ExportGuiInfo(ExportFeature export) {
    setGuiViewType(GuiInfo.GuiViewType.POST);

    ResultFeature rep = findResultFeature(export);
    if ( rep!=null ) {
      IPostOperation op = (IPostOperation) rep.getOperation();
      setViewDimension(op.getSDim());
    }
  }

  /**
   * Returns null unless the operation ID starts with Image or Anim and the plotgroup string is
   * something other than none. For example, a plotgroup of pg1 resolves to the model's result pg1.
   * When this returns null, the view dimension stays -1.
   */
  private ResultFeature findResultFeature(ExportFeature export) {
    if (!export.getOperation().getID().startsWith("Image")
        && !export.getOperation().getID().startsWith("Anim")) {
      return null;
    }
    String type = export.getString("plotgroup");
    if ( "none".equals(type) ) {
      return null;
    }
    return export.getModel().result(type);
  }

  @Override
  protected void applyContext(ContextInfo info ) {
    ExportFeature export = (ExportFeature) info.getContext();
    String id = export.getOperation().getID();

    // With autoplot enabled, trigger the export's plot action.
    // Data and mesh exports are excluded.
    if (Preferences.getInstance().getBooleanPreference("results.plot.autoplot")) {
      boolean isFrameExport = id.startsWith("Data") || id.startsWith("Mesh");
      if (!isFrameExport) {
        info.getDesktop().getActionManager().getAction( new CsActionInfo("export_plotpg")).triggerAction();
      }
    }

    if ( "Player".equals(id)) {
      DesktopWindow dw = info.getDesktop();
      if ( export.getBoolean("autoplay")){
        dw.getActionManager().getAction(new CsActionInfo("play")).triggerAction();
        // Cleared after starting playback, so the next apply of this context generates a frame
        // instead.
        export.set("autoplay", false);
      } else {
        try {
          // Both writes of onlydisplay happen while the model history is disabled. The finally
          // block restores the flag and the history even if the frame action throws.
          export.getModel().hist().disable();
          export.set("onlydisplay", true);
          dw.getActionManager().getAction(new CsActionInfo("export_generate_frame")).triggerAction();
        }
        finally {
          export.set("onlydisplay", false);
          export.getModel().hist().enable();
        }
      }
    }
  }
}

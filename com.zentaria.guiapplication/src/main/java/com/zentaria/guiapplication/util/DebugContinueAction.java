/*
 * Resumes a paused method run without further stepping, bound to F5. When a latch is set, it
 * selects the paused feature's code view and clears both step actions. It then turns stepping off
 * on the model, disables all three debug actions and releases the latch.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.views.EditorHelper;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;

public class DebugContinueAction extends DebugStepBaseAction {
  /**
   * The id under which the action manager and setActionsEnabled find this action.
   */
  public static final String CONTINUE_ID = "DebugContinueAction";

  public DebugContinueAction() {
    super("DebugContinueAction",  "Continue", new CsIcon("app_continue.png"), new CsAction.KeyboardAccelerator("F5"));
    // Starts disabled; doAction disables it again after each use.
    this.setEnabled(false);
  }

  protected void doAction() {
    // A null latch means no run is waiting, so the action does nothing.
    if (this.latch != null) {
      IEditorDesktop desktop = (IEditorDesktop)this.getDesktop();
      String viewTag = desktop.getViewTagForFeature(this.feature);
      EditorHelper editorHelper = desktop.getEditorHelper(IEditorDesktop.EditorType.CODE);
      editorHelper.selectView(viewTag);
      CsActionManager actionManager = this.getDesktop().getActionManager();
      DebugStepAction stepAct = (DebugStepAction)actionManager.getAction("MethodEditorDebugStepAction");
      DebugStepIntoAction stepIntoAct = (DebugStepIntoAction)actionManager.getAction("MethodEditorDebugStepIntoAction");
      // Resetting sets the step depth back to -1 and clears step-into. isStepDepthReached then
      // answers false for any index of zero or more, and isStepInto answers false.
      stepAct.reset();
      stepIntoAct.reset();
      if (this.model != null) {
        this.model.setIsStepping(false);
      }

      editorHelper.setActionsEnabled(false, new String[]{"MethodEditorDebugStepAction", "DebugContinueAction", "MethodEditorDebugStepIntoAction"});
      this.signalDone();
    }
  }
}

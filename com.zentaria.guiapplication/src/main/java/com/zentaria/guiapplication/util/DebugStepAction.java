/*
 * Steps over to the next point at the same or a shallower depth, bound to F6. doAction stores the
 * paused step index as the depth limit and clears step-into. It then disables the three debug
 * actions and releases the paused run. isStepDepthReached compares a later index with that limit.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.views.EditorHelper;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class DebugStepAction extends DebugStepBaseAction {
  public static final String STEP_ID = "MethodEditorDebugStepAction";
  /**
   * -1 means no step is pending; no index of zero or more is reached then.
   */
  private int stepDepth = -1;

  public DebugStepAction() {
    super("MethodEditorDebugStepAction",  "Step", new CsIcon("app_step.png"), new CsAction.KeyboardAccelerator("F6"));
    this.setEnabled(false);
  }

  protected void doAction() {
    if (this.latch != null) {
      IEditorDesktop desktop = (IEditorDesktop)this.getDesktop();
      EditorHelper editorHelper = desktop.getEditorHelper(IEditorDesktop.EditorType.CODE);
      String viewTag = desktop.getViewTagForFeature(this.feature);
      editorHelper.selectView(viewTag);
      DebugStepIntoAction stepIntoAct = (DebugStepIntoAction)this.getDesktop().getActionManager().getAction("MethodEditorDebugStepIntoAction");
      // The current index becomes the limit. Example: paused at 2, a later index 3 is not reached,
      // while 2 or 1 is.
      this.setStepDepth(this.stepIndex);
      stepIntoAct.reset();
      editorHelper.setActionsEnabled(false, new String[]{"DebugContinueAction", "MethodEditorDebugStepAction", "MethodEditorDebugStepIntoAction"});
      this.signalDone();
    }
  }

  public synchronized boolean isStepDepthReached(int index) {
    // Synchronized with setStepDepth and reset on this object, so the check sees a complete
    // update.
    return index <= this.stepDepth;
  }

  public synchronized void setStepDepth(int index) {
    this.stepDepth = index;
    // Setting a depth also marks the model as stepping.
    if (this.model != null) {
      this.model.setIsStepping(true);
    }

  }

  @Override
  public synchronized void reset() {
    // Clears the inherited latch, feature, model and index before dropping the depth.
    super.reset();
    this.stepDepth = -1;
  }
}

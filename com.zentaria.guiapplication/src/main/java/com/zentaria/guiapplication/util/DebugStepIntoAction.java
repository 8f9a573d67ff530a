/*
 * Steps into the next called method, bound to F7. doAction sets the step-into flag, marks the
 * model as stepping, disables the three debug actions and releases the paused run. isStepInto
 * reports the flag until reset clears it.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.views.EditorHelper;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class DebugStepIntoAction extends DebugStepBaseAction {
  public static final String STEP_INTO_ID = "MethodEditorDebugStepIntoAction";
  /**
   * True from a step-into until reset; the step and continue actions both reset this action.
   */
  private boolean stepInto;

  public DebugStepIntoAction() {
    super("MethodEditorDebugStepIntoAction", "Step_into", new CsIcon("app_step_into.png"), new CsAction.KeyboardAccelerator("F7"));
    this.setEnabled(false);
  }

  protected void doAction() {
    if (this.latch != null) {
      IEditorDesktop desktop = (IEditorDesktop)this.getDesktop();
      EditorHelper editorHelper = desktop.getEditorHelper(IEditorDesktop.EditorType.CODE);
      String viewTag = desktop.getViewTagForFeature(this.feature);
      editorHelper.selectView(viewTag);
      // Set before the latch is released, so the resumed run can read it through isStepInto.
      this.stepInto = true;
      if (this.model != null) {
        this.model.setIsStepping(true);
      }

      editorHelper.setActionsEnabled(false, new String[]{"DebugContinueAction", "MethodEditorDebugStepAction", "MethodEditorDebugStepIntoAction"});
      this.signalDone();
    }
  }

  public synchronized boolean isStepInto() {
    return this.stepInto;
  }

  @Override
  public synchronized void reset() {
    super.reset();
    this.stepInto = false;
  }
}

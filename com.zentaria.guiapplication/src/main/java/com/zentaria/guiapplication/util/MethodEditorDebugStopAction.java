/*
 * Stops a running method from the method editor. When built with a window, it forwards to that
 * window's action of the same name. Otherwise it asks the model to stop method execution, then
 * triggers a "DebugContinueAction" found on this desktop or the method editor window and disables
 * itself. For models that are not application models it also cancels the current runnable. A model
 * given through setModel takes precedence over the one looked up from the application builder
 * window.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.DesktopAction;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.WindowType;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.ModelType;
import com.zentaria.nativeutil.runnable.RunnableManager;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;

public class MethodEditorDebugStopAction extends DesktopAction {
  public static final String ACTION_NAME = "MethodEditorDebugStopAction";
  /**
   * Both constructors set this to SMALL, and setPreferredSize can change it later.
   */
  private CsAction.ActionSize preferredSize;
  private final MphDesktopWindow window;
  private Model model;

  public MethodEditorDebugStopAction() {
    // This constructor registers three accelerators, the last only on the Mac platform, and starts
    // disabled. Its window is null, so doAction takes the local stop path.
    super("MethodEditorDebugStopAction", "Stop", new CsIcon("app_debug_stop.png"), new CsAction.KeyboardAccelerator[]{
        new CsAction.KeyboardAccelerator("CTRL+PAUSE"), new CsAction.KeyboardAccelerator("CTRL+BREAK"),
        new CsAction.KeyboardAccelerator(SystemUtil.Platform.MAC, "ACCEL+PERIOD")});

    this.preferredSize = CsAction.ActionSize.SMALL;
    this.setEnabled(false);
    this.window = null;
  }

  public MethodEditorDebugStopAction(MphDesktopWindow desktop) {
    // This constructor registers only CTRL+PAUSE and leaves the enabled state unchanged, so
    // doAction forwards to the window's action.
    super("MethodEditorDebugStopAction", "Stop", new CsIcon("app_debug_stop.png"), new CsAction.KeyboardAccelerator[]{
        new CsAction.KeyboardAccelerator("CTRL+PAUSE")
    });
    this.preferredSize = CsAction.ActionSize.SMALL;

    this.window = desktop;
  }

  protected void doAction() {
    if (window != null) {
      // On this path nothing else runs: no stop request, no continue action, no cancellation.
      this.window.getActionManager().getAction(ACTION_NAME).triggerAction();
    } else {
      DesktopWindow desktop = this.getDesktop();
      Model model = this.model;
      if (this.model == null) {
        // No model set explicitly: take it from the application builder window
        MphDesktopWindow window = (MphDesktopWindow) (desktop instanceof IEditorDesktop ? desktop : ((MphDesktopWindow) desktop)
            .getPrimaryDesktop().getSecondaryWindow(WindowType.APPLICATION_BUILDER));
        // The lookup gives null when no application builder window exists, which leaves the model
        // null so no stop is requested.
        if (window != null) {
          model = window.getModel();
        }
      }

      if (model != null) {
        model.stopMethodExecution(true);
      }

      CsActionManager actionManager = desktop.getActionManager();
      // The continue action is looked up first on this desktop and then on the primary desktop's
      // method editor window. This action disables itself only when one of them was found and
      // triggered.
      CsActionInfo actinfo = new CsActionInfo("DebugContinueAction");
      if (actionManager.hasAction(actinfo)) {
        actionManager.getAction(actinfo).triggerAction();
        this.setEnabled(false);
      } else {
        MphDesktopWindow secondaryWindow = ((MphDesktopWindow) desktop).getPrimaryDesktop()
            .getSecondaryWindow(WindowType.METHOD_EDITOR);
        if (secondaryWindow != null && secondaryWindow.getActionManager().hasAction(actinfo)) {
          secondaryWindow.getActionManager().getAction(actinfo).triggerAction();
          this.setEnabled(false);
        }
      }
      // A null model or an APPLICATION_MODEL skips the cancellation.
      if (model != null && model.getModelType() != ModelType.APPLICATION_MODEL) {
      RunnableManager.getInstance().cancelCurrent();
      }
    }
  }

  public CsAction.BlockingType getBlockingType() {
    return CsAction.BlockingType.NONBLOCKING;
  }

  public UndoType getUndoType() {
    return UndoType.NONE;
  }

  public void setModel(Model model) {
    this.model = model;
  }

  public CsAction.ActionSize getPreferredSize() {
    return this.preferredSize;
  }

  public void setPreferredSize(CsAction.ActionSize preferredSize) {
    this.preferredSize = preferredSize;
  }
}

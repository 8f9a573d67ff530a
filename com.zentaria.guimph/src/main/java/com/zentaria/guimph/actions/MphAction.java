package com.zentaria.guimph.actions;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.guimph.views.ModelTreeView;
import com.zentaria.model.internal.Model;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.recorder.WidgetRecorder;
import com.zentaria.widgets.recorder.XRecorder;

/**
 * An action of a desktop window: doAction does the work, between preDoGuiThreadAction and
 * postDoGuiThreadAction; the window is blocked while it runs unless the progress type runs in the
 * background or shows none. It acts on the node selected in the window's model tree.
 */
public abstract class MphAction extends CsAction
{
  private MphDesktopWindow desktop;
  private boolean interruptActivity = true;
  private WidgetRecorder recordingTarget;
  private int keyAccelerator;

  public MphAction(String tag, String text, CsIcon icon)
  {
    super(tag, text, icon);
  }

  public MphAction(String tag, String text, CsIcon icon, CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, CsAction.ActionType.PUSH, text, icon, null, accelerators);
  }

  public MphAction(String tag, CsAction.ActionType type, String text, CsIcon icon, String toolTip,
    CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, type, text, icon, toolTip, accelerators);
  }

  /**
   * @param keyAccelerator the key code of the action's accelerator (CsKeyStroke's, such as DEL for a tree node's
   *          Delete), 0 for none: its menu items show it, and the model tree runs a node's menu action by its key
   */
  public MphAction(String tag, CsAction.ActionType type, String text, CsIcon icon, int keyAccelerator, String toolTip)
  {
    super(tag, type, text, icon, toolTip);
    this.keyAccelerator = keyAccelerator;
  }

  /** The key code of the accelerator given as one, else of the action's accelerators. */
  @Override
  public int getAccelerator()
  {
    return keyAccelerator != 0 ? keyAccelerator : super.getAccelerator();
  }

  public MphDesktopWindow getDesktop()
  {
    return desktop;
  }

  /** The window the action acts for (its desktop window). */
  public MphDesktopWindow getDesktopWindow()
  {
    return desktop;
  }

  public MphDesktopWindow getWindow()
  {
    return desktop;
  }

  public MphDesktopWindow getMphDesktop()
  {
    return desktop;
  }

  public MphDesktopWindow getMphDesktopWindow()
  {
    return desktop;
  }

  /** The window whose model the action works on. */
  public MphDesktopWindow getModelWindow()
  {
    return desktop;
  }

  /** The window the action runs in, whose delayed actions run after it. */
  public MphDesktopWindow getContext()
  {
    return desktop;
  }

  /** The window whose undo stack and views the action uses. */
  public MphDesktopWindow getGuiContext()
  {
    return desktop;
  }

  /** The model of the db layer the window works on. */
  public com.zentaria.model.dbimodel.Model getModel()
  {
    return desktop.getModel();
  }

  /** The object of the window's model context: the node or editor object the action acts on. */
  public Object getContextObject()
  {
    return desktop == null ? null : desktop.getModelContext().getContext();
  }

  public void setDesktop(DesktopWindow desktop)
  {
    this.desktop = (MphDesktopWindow) desktop;
  }

  /**
   * A feature made in the window (a new method) goes into the node group of the window's model tree
   * that is selected, if one is.
   */
  public static void addToNodeGroup(MphDesktopWindow window, com.zentaria.model.dbimodel.application.AppBuilderFeature feature)
  {
    Object context = window.getModelContext().getTreeContext();
    if (context instanceof com.zentaria.model.dbimodel.NodeGroup)
      com.zentaria.model.util.NodeGroupUtil.addToGroup((com.zentaria.model.dbimodel.NodeGroup) context, feature);
  }

  /** The window adds the action: the action is given the window, then initialize runs. */
  public void addToWindow(MphDesktopWindow window)
  {
    setDesktop(window);
    initialize(window);
  }

  /** Called when the window adds the action, after it was given the window. */
  protected void initialize(DesktopWindow window)
  {
  }

  /** The EMF model of the desktop window. */
  public Model getEMFModel()
  {
    return desktop.getEMFModel();
  }

  /** The model object of the node selected in the window's model tree, or null. */
  public Object getSelectedObject()
  {
    Object context = getContextObject();
    if (context != null)
      return context;
    ModelTreeView tree = desktop == null ? null : desktop.getModelTreeView();
    return tree == null ? null : tree.getContext();
  }

  /** Whether running the action stops an activity of the graphics (an input mode, a player). */
  public boolean isInterruptActivity()
  {
    return interruptActivity;
  }

  public void setInterruptActivity(boolean interruptActivity)
  {
    this.interruptActivity = interruptActivity;
  }

  protected ProgressType getProgressType()
  {
    return ProgressType.DEFAULT;
  }

  /** Runs on the GUI thread before doAction; choosing files and showing views happen here. */
  protected void preDoGuiThreadAction()
  {
  }

  protected abstract void doAction();

  /** Runs on the GUI thread after doAction. */
  protected void postDoGuiThreadAction()
  {
  }

  protected void performAction()
  {
    ProgressType type = getProgressType();
    boolean block = desktop != null && type != ProgressType.NONE && type != ProgressType.BACKGROUND;
    preDoGuiThreadAction();
    if (block)
      desktop.setBlocked(true);
    try
    {
      doAction();
    }
    finally
    {
      if (block)
        desktop.setBlocked(false);
    }
    postDoGuiThreadAction();
    if (desktop != null && desktop.getModelTreeView() != null)
      desktop.getModelTreeView().actionDone(this);
  }

  /** The action is recorded through doRecord(XRecorder), where an action adds commands before its own. */
  @Override
  protected void doRecord(WidgetRecorder target)
  {
    recordingTarget = target;
    try
    {
      doRecord(target.getRecorder());
    }
    finally
    {
      recordingTarget = null;
    }
  }

  /** Records the action's own command. */
  protected void doRecord(XRecorder recorder)
  {
    super.doRecord(recordingTarget);
  }
}

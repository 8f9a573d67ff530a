package com.zentaria.guimph.actions;

import com.zentaria.guimph.MphGuiUpdateManager;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * An action on the model: it works on the node selected in the model tree (the tree node).
 */
public abstract class ModelAction extends MphAction
{
  private String commandTag;
  private boolean enabledDuringRun;

  public ModelAction(String tag, String text, CsIcon icon)
  {
    super(tag, text, icon);
  }

  public ModelAction(String tag, CsAction.ActionType type, String text, CsIcon icon, int keyAccelerator, String toolTip)
  {
    super(tag, type, text, icon, keyAccelerator, toolTip);
  }

  /**
   * An action of a group that runs one command: the menu entries for the results tables or the
   * plot windows, for example.
   *
   * @param commandTag the tag of the command the action runs
   * @param icon the icon's file name, or null
   * @param enabledDuringRun whether the action stays enabled while a computation runs
   */
  public ModelAction(String tag, String commandTag, CsAction.ActionType type, String text, String icon,
    int keyAccelerator, boolean enabledDuringRun)
  {
    super(tag, type, text, icon == null ? null : new CsIcon(icon), keyAccelerator, null);
    this.commandTag = commandTag;
    this.enabledDuringRun = enabledDuringRun;
  }

  @Override
  public String getCommandTag()
  {
    return commandTag != null ? commandTag : super.getCommandTag();
  }

  public boolean isEnabledDuringRun()
  {
    return enabledDuringRun;
  }

  /** The model object of the selected model tree node. */
  protected Object getTreeNode()
  {
    return getSelectedObject();
  }

  /** The selected node's feature. */
  protected PropFeature getSelectedFeature()
  {
    return (PropFeature) getSelectedObject();
  }

  /** Keeps the window's views in step with what the action changed. */
  protected MphGuiUpdateManager getController()
  {
    return getDesktop().getGuiUpdateManager();
  }
}

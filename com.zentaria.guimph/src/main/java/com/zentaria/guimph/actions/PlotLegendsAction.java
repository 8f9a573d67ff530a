package com.zentaria.guimph.actions;

import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * The graphics tool bar's toggle that shows or hides the legends of the plot group a graphics
 * window shows (the plot group's property showlegends).
 */
public abstract class PlotLegendsAction extends DesktopAction
{
  public static final String TAG = "showplotgrouplegends";

  public PlotLegendsAction()
  {
    super(TAG, CsAction.ActionType.TOGGLE, "Show_legends", new CsIcon("show_legends.png"), null);
  }

  /** The plot group whose legends the action shows, or null when the graphics shows none. */
  protected abstract ResultFeature getResultFeature();

  protected void doAction()
  {
    if (getResultFeature() != null)
      applyShowLegends();
  }

  /** Shows the legends as the action is selected. */
  protected void applyShowLegends()
  {
    setShowLegends(isSelected());
  }

  /** Sets whether the plot group shows its legends. */
  protected void setShowLegends(boolean show)
  {
    ResultFeature plot = getResultFeature();
    if (plot != null && plot.getBoolean("showlegends") != show)
      plot.set("showlegends", show);
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}

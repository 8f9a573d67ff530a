/*
 * Plots the selected dataset by running it, with plot-type progress reporting; the action is not
 * undoable.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.ModelAction;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class PlotDatasetAction extends ModelAction {

  public PlotDatasetAction() {
    super("dataset_plot", CsAction.ActionType.NORMAL, "Plot", new CsIcon("plot.png"), 151, "Plot");
  }
  
  protected void doAction() {
    // The tree node must be a DatasetFeature.
    DatasetFeature df = (DatasetFeature) getTreeNode();
    df.run();
  }

  protected ProgressType getProgressType() {
    return ProgressType.PLOT;
  }
  
  public boolean isSuppressed() {
    return false;
  }

  protected UndoType getUndoType() {
    return UndoType.NOT_UNDOABLE;
  }
}

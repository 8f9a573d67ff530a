/*
 * Plots the active result features of a Results node by triggering post_execute_noforce once for
 * each chosen feature.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.ModelAction;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.Results;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;

import java.util.HashMap;
import java.util.List;

public class PlotAllAction extends ModelAction {
  
  public static String actionId = "post_execute_all";


  public PlotAllAction() {
    super(actionId, CsAction.ActionType.NORMAL, "Plot_all", new CsIcon("plot.png"), 0, "Plot_all");
  }
  
  
  protected void doAction() {
    Results results = (Results) getTreeNode();
    // Maps each window name other than new to the tag of the last active feature that names it,
    // because later puts overwrite earlier ones.
    HashMap<String, String> windowToDefaultPlotGroup = new HashMap<String, String>();
    for (PropFeature pf: (List<PropFeature>) (List) results.getActiveList()) {
      if (!"new".equals(pf.getString("window")))
        windowToDefaultPlotGroup.put(pf.getString("window"), pf.tag());
    }
    // Only the last feature per named window and every feature in window new are plotted. For
    // example, A and B in window w1 plus C in new plots B and C, and skips A.
    for (PropFeature pf: (List<PropFeature>) (List) results.getActiveList()) {
      if (!windowToDefaultPlotGroup.containsValue(pf.tag()) &&
          !"new".equals(pf.getString("window")))
        continue;
      CsAction action = getDesktop().getActionManager().getAction(new CsActionInfo("post_execute_noforce"));
      // The current feature is set just before each trigger, so every run is preceded by its own
      // feature.
      PostExecuteAction.setCurrentFeature((ResultFeature) pf);
      action.triggerAction();
    }
  }


  public boolean isSuppressed() {
    return false;
  }


  protected UndoType getUndoType() {
    return UndoType.NOT_UNDOABLE;
  }
}

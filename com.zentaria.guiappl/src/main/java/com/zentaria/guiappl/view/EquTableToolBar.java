package com.zentaria.guiappl.view;

import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * Creates tool bar with {@link EquTableAction}s for each type. The actions are
 * added to the bar in the given order.
 */
public class EquTableToolBar extends FeatureWidget {
  /**
   * Creates tool bar with {@link EquTableAction}s for each type. The actions are
   * added to the bar in the given order.
   *
   * @param tag the tag of the tool bar
   * @param types of actions to add
   * @param table the table the actions refer to
   */
  public EquTableToolBar(String tag, EquTableAction.Type[] types, EquTable table) {
    CsToolBar bar = new CsToolBar(tag, CsToolBar.Orientation.HORIZONTAL);
    CsActionContext ctx = new CsActionContext(CsActionContext.Type.TOOLBAR, tag);
    CsActionManager actionManager = new CsActionManager(ctx);
    // Each type is registered twice: once as an action in the manager here, and once by tag in the
    // bar layout below; both loops walk the same array, so the bar shows the actions in the given
    // order.
    for (EquTableAction.Type actionType : types) {
      actionManager.addAction(new EquTableAction(actionType, table));
    }
    bar.setActionManager(actionManager);
    CsToolBarManager toolBarMgr = new CsToolBarManager();
    // The manager holds a single bar, so a fixed local name is enough; it must match the name
    // passed to setToolBar.
    String barTag = "bar";
    toolBarMgr.addToolBar(barTag);
    for (EquTableAction.Type actionType : types) {
      toolBarMgr.addAction(actionType.getTag(), barTag);
    }
    bar.setToolBar(barTag, toolBarMgr);
    widget = bar;
  }
}

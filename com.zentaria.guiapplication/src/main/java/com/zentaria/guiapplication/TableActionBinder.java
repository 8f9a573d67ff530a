package com.zentaria.guiapplication;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.propwidgets.AttachableAction;
import com.zentaria.propwidgets.IWidgetNode;
import com.zentaria.propwidgets.PropTableWidget;
import com.zentaria.propwidgets.PropToolBarWidget;
import com.zentaria.propwidgets.PropWidget;
import com.zentaria.propwidgets.PropWidgetAware;
import com.zentaria.propwidgets.TableAction;
import com.zentaria.propwidgets.TableAwareAction;
import com.zentaria.propwidgets.TableBoundAction;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hands a settings table to the actions of its tool bar that work on the table they are shown with (Edit argument,
 * Go to method, Convert to method, Add information card, Add card, Duplicate: TableBoundAction, AttachableAction,
 * PropWidgetAware, TableAction, TableAwareAction), while
 * the table shows a node: as its tool bar's property is bound they are attached to the table, as it is unbound
 * detached, unless a table shown since (the settings of another node) has taken them. The actions are the window's,
 * one of a tag, which the tables that name them share.
 */
public class TableActionBinder implements PropTableWidget.ActionGroup
{
  /** The table each action is attached to now. */
  private static final Map<CsAction, PropTableWidget> attached = new WeakHashMap<CsAction, PropTableWidget>();

  private final PropTableWidget table;
  private final PropToolBarWidget toolBar;

  private TableActionBinder(PropTableWidget table, PropToolBarWidget toolBar)
  {
    this.table = table;
    this.toolBar = toolBar;
  }

  /** Binds the actions of the tool bars of the group's tables to their tables. */
  public static void bind(FeatureGroup group)
  {
    if (group != null && group.getContentPanel() != null)
      bind(group.getContentPanel());
  }

  private static void bind(CsWidget widget)
  {
    if (widget instanceof IWidgetNode)
      for (PropWidget child : ((IWidgetNode) widget).getChildWidgets2())
        if (child instanceof PropTableWidget && ((PropTableWidget) child).getActionsHost() != null)
          ((PropTableWidget) child).getActionsHost().addGroup(new TableActionBinder((PropTableWidget) child,
            ((PropTableWidget) child).getActionsHost()), "table_actions");
    if (widget instanceof CsContainer)
      for (CsWidget child : ((CsContainer) widget).getChildWidgets())
        bind(child);
  }

  @Override
  public void setProperty(PropertyBinding prop)
  {
    for (CsAction action : toolBar.getActions2())
    {
      if (!(action instanceof TableBoundAction || action instanceof AttachableAction || action instanceof PropWidgetAware
        || action instanceof TableAction || action instanceof TableAwareAction))
        continue;
      PropTableWidget current = attached.get(action);
      if (prop != null && current != table)
      {
        if (current != null)
          detach(action);
        attached.put(action, table);
        if (action instanceof TableBoundAction)
          ((TableBoundAction) action).attachTo(table);
        else if (action instanceof AttachableAction)
          ((AttachableAction) action).attachWidget(table);
        else if (action instanceof TableAction)
          ((TableAction) action).setTableSource(table::getWidget);
        else if (action instanceof TableAwareAction)
          ((TableAwareAction) action).setTable(table::getWidget);
        else
          ((PropWidgetAware) action).setTableWidget(table);
      }
      else if (prop == null && current == table)
        detach(action);
    }
  }

  private static void detach(CsAction action)
  {
    attached.remove(action);
    if (action instanceof TableBoundAction)
      ((TableBoundAction) action).detach();
    else if (action instanceof AttachableAction)
      ((AttachableAction) action).detachWidget();
    else if (action instanceof TableAction)
      ((TableAction) action).clearTableSource();
    else if (action instanceof TableAwareAction)
      ((TableAwareAction) action).clearTable();
    else
      ((PropWidgetAware) action).releaseTableWidget();
  }

  @Override
  public String getId()
  {
    return "table_actions";
  }

  @Override
  public int getOrder()
  {
    return 0;
  }

  @Override
  public boolean setActive(boolean active)
  {
    return false;
  }

  @Override
  public void attachProperty(PropertyBinding prop)
  {
  }

  @Override
  public void addToolBar(CsToolBarManager mgr, CsActionManager actions, String string)
  {
  }

  @Override
  public void addToMenu(CsMenuManager mgr, CsActionManager actions, String string)
  {
  }

  @Override
  public int getColumnCount()
  {
    return 0;
  }

  @Override
  public void addToToolBar(CsToolBarManager mgr, CsActionManager actions, String string)
  {
  }

  @Override
  public boolean updateVisibility(boolean firstUpdate)
  {
    return false;
  }
}

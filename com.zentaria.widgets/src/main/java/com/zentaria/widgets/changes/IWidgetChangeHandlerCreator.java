/*
 * Builds change handlers for toolbars, trees, tables and list boxes. WidgetChangeRecorder
 * delegates to it and returns null for each kind when no creator is set.
 */
package com.zentaria.widgets.changes;

import com.zentaria.widgets.AbstractCsListBox;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;

public interface IWidgetChangeHandlerCreator {
  
  /**
   * The recorder passes takeout false for plain toolbars, and dynamic false with takeout true for
   * menu toolbars.
   */
  public IToolbarChangeHandler createToolbarHandler(CsMenu path, CsActionManager actionManager, String paintWidgetName, boolean useDynamicFlag, boolean useTakeOutFlag);

  public ITreeChangeHandler createTreeHandler(CsTree csTree);
  
  public ITableChangeHandler createTableHandler(CsTable csTable);

  public <T> IListBoxChangeHandler<T> createListBoxHandler(AbstractCsListBox<T> abstractCsListBox);

}

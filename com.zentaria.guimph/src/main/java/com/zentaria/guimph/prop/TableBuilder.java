package com.zentaria.guimph.prop;

import com.zentaria.gui.CsApplication;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.propwidgets.PropTable;
import com.zentaria.propwidgets.PropTableWidget;
import com.zentaria.propwidgets.PropToolBarWidget;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsLayoutGroup;
import com.zentaria.widgets.WidgetFactory;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the table of a property (a form's table object) in a grid panel of a window's view: the
 * property's table below its title, and below it, when asked, a tool bar of the actions its table info declares;
 * the panel joins the layout group of sizes.
 */
public class TableBuilder
{
  private final DesktopWindow window;
  private final PropGridPanel layout;
  private final boolean showButtons;
  private final boolean hasHandleArray;
  private final CsLayoutGroup layoutGroup;

  /**
   * @param showButtons whether the table shows its buttons (PropTable's)
   * @param hasHandleArray whether the table's property holds a handle array (PropTable's)
   * @param layoutGroup the group whose panels share their sizes
   */
  public TableBuilder(DesktopWindow window, PropGridPanel layout, boolean showButtons, boolean hasHandleArray,
    CsLayoutGroup layoutGroup)
  {
    this.window = window;
    this.layout = layout;
    this.showButtons = showButtons;
    this.hasHandleArray = hasHandleArray;
    this.layoutGroup = layoutGroup;
  }

  /**
   * @param info the table info of the property
   * @param selection the property the table shows (its key)
   * @param tag the table's tag
   * @param title the title shown above the table, or null
   * @param columnSpan the columns of the panel that the table spans
   * @param grow whether the table takes the room the panel has to spare (as the panel's grow policy, which its
   *          maker sets, lets it)
   * @param withToolBar whether the table gets a tool bar (its actions host): a form's table's, which shows the tool
   *          bar items that its form builder puts into it (the table's actions are registered there, not placed)
   */
  public PropTable build(PropAnnotationInfo.TableInfo info, String selection, String tag, String title, int columnSpan,
    boolean grow, boolean withToolBar)
  {
    PropTable table = new PropTable(selection, showButtons, hasHandleArray);
    place(table, info, selection, tag, title, columnSpan, withToolBar, true);
    return table;
  }

  /**
   * As build, its tool bar showing its actions (a settings table's); a table whose columns also show the other
   * properties that its table info's column groups name (an expression table's units and descriptions, a sweep's value
   * lists and units) is the table of several properties, PropTableWidget of their names.
   */
  public PropTableWidget buildTable(PropAnnotationInfo.TableInfo info, String selection, String tag, String title,
    int columnSpan, boolean grow, boolean withToolBar)
  {
    List<String> others = new ArrayList<String>();
    if (info.getColumnGroups() != null)
      for (String group : info.getColumnGroups().keySet())
        if (!group.equals(selection))
          others.add(group);
    PropTableWidget table = others.isEmpty() ? new PropTable(selection, showButtons, hasHandleArray)
      : new PropTableWidget(selection, others.toArray(new String[0]), showButtons, hasHandleArray);
    place(table, info, selection, tag, title, columnSpan, withToolBar, false);
    return table;
  }

  private void place(PropTableWidget table, PropAnnotationInfo.TableInfo info, String selection, String tag, String title,
    int columnSpan, boolean withToolBar, boolean formTable)
  {
    table.setTag(tag);
    if (window != null)
      table.setActionManager(window.getActionManager());
    int row = layout.getRowCount();
    if (title != null)
      layout.addSpanningWidget(new CsLabel(tag + "_title", title), row++, 0, 1, columnSpan);
    layout.rangeChanged(table, row, 0, 1, columnSpan);
    // a table laid out without a window (a feature's settings of the EMF layer, a function's settings) has the
    // application's active window own the file choosers of its Load from file and Save to file
    DesktopWindow owner = window != null ? window : CsApplication.getInstance().getActiveDesktop();
    if (owner != null)
      table.attachWindow(owner.getDialogOwner(), WidgetFactory.getFactory());
    if (withToolBar)
    {
      // the tool bar below the table, tagged <property>_toolbar: the table's row actions and extra actions (clear, load,
      // save, an action of the window of an id) that its table info declares, as its menu has them; a form's table's
      // shows the items that its form builder puts into it
      PropToolBarWidget toolBar = new PropToolBarWidget(selection, table.createToolBarActions(info).toArray(new CsAction[0]), formTable);
      table.setActionsHost(toolBar);
      layout.rangeChanged(toolBar, row + 1, 0, 1, columnSpan);
    }
    // a form's table's panel holds only the table and its tool bar, which span its columns: a layout group would give
    // the tool bar the width of its empty first column, 0
    if (!formTable)
      layoutGroup.addPanel(layout);
  }
}

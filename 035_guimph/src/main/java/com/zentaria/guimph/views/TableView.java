package com.zentaria.guimph.views;

import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTextColumn;

import java.util.Arrays;

/**
 * The results table view, shown in the "results_table" container: the rows of the table of the node
 * selected in the model tree (a table node, or the table a derived value or plot writes to), else of
 * the GUI model's current table.
 */
public class TableView extends ViewDescriptor
{
  /** The tag of the results table view and of its container. */
  public static final String RESULTS_TABLE = "results_table";

  private final MphDesktopWindow window;
  private final CsTable tableWidget;
  private TableFeature table;
  private String[] headers = new String[0];
  private String[][] rows = new String[0][];

  public TableView(String tag, String description)
  {
    this(tag, description, null);
  }

  public TableView(String tag, String description, MphDesktopWindow window)
  {
    super(tag, RESULTS_TABLE, description);
    this.window = window;
    this.tableWidget = new CsTable(tag + "_table");
    contentPanel = new CsContentPanel(tag);
    contentPanel.addWidget(tableWidget, 0, 0);
  }

  /** The table shown, or null. */
  public TableFeature getTable()
  {
    return table;
  }

  /** The rows shown. */
  public String[][] getRows()
  {
    return rows;
  }

  @Override
  public void preShow()
  {
    readValues();
  }

  /** Shows the rows of the table that the selection (or the GUI model) names. */
  @Override
  public void readValues()
  {
    table = findTable();
    String[] newHeaders = table == null || table.getColumnHeaders() == null ? new String[0] : table.getColumnHeaders();
    rows = table == null ? new String[0][] : table.getTableData(false);
    if (!Arrays.equals(newHeaders, headers))
    {
      while (tableWidget.getColumnCount() > 0)
        tableWidget.removeColumn(0);
      for (String header : newHeaders)
        new CsTextColumn(tableWidget, "#" + header, 100, true);
      headers = newHeaders;
    }
    tableWidget.setData(rows);
  }

  private TableFeature findTable()
  {
    if (window == null)
      return null;
    Object selected = window.getModelTreeView() == null ? null : window.getModelTreeView().getContext();
    if (selected instanceof TableFeature)
      return (TableFeature) selected;
    if (selected instanceof PropFeature && ((PropFeature) selected).hasProperty("table"))
    {
      String tag = ((PropFeature) selected).getString("table");
      if (window.getEMFModel().result().table().hasTag(tag))
        return (TableFeature) window.getEMFModel().result().table().get(tag);
    }
    return window.getGuiModel().getCurrentTable();
  }
}

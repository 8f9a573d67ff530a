package com.zentaria.guimph.views;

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
public class TableView extends AbstractTableView
{
  /** The tag of the results table view and of its container. */
  public static final String RESULTS_TABLE = "results_table";

  private final MphDesktopWindow window;
  private final CsTable tableWidget;
  private TableFeature table;
  private String[] headers = new String[0];
  private String[][] rows = new String[0][];
  private String helpTag;

  public TableView(String tag, String description)
  {
    this(tag, description, null);
  }

  public TableView(String tag, String description, MphDesktopWindow window)
  {
    this(tag, description, window, tag);
  }

  /** As above; the view's widgets take their tags from the part tag (its content panel's, its table's with _table). */
  private TableView(String tag, String description, MphDesktopWindow window, String partTag)
  {
    super(tag, RESULTS_TABLE, description);
    this.window = window;
    // the window it is made for is its desktop before the view manager shows it (an app's table in its form)
    setDesktop(window);
    // several of its rows are chosen (shift- and ctrl-click, Select all) and copied (Copy, Ctrl+C) as tab-separated
    // lines; the results are read only, so nothing is cut or pasted into them
    this.tableWidget = new CsTable(partTag + "_table", true);
    tableWidget.setEditHelper(new CsTable.TableEditHelperAdapter()
    {
      @Override
      public boolean canCut()
      {
        return false;
      }

      @Override
      public boolean canPaste()
      {
        return false;
      }
    });
    contentPanel = new CsContentPanel(partTag);
    // the table fills the view
    contentPanel.stretchColumns(new int[] { 0 });
    contentPanel.stretchRows(new int[] { 0 });
    contentPanel.addWidget(tableWidget, 0, 0);
  }

  /**
   * The view of one table of the window's model (an app's table view), or, while the reference is
   * null, of the table the selection names.
   *
   * @param helpTag the tag of the view's help
   */
  public TableView(String tag, String description, String helpTag, TableReference table, MphDesktopWindow window)
  {
    // an app's table view has its form's container's tag, as each one of the form: its widgets' tags are of its form
    // object's widget id too (the help tag it is given)
    this(tag, description, window, tag + "$" + helpTag);
    this.helpTag = helpTag;
    this.currentTable = table;
  }

  /** The tag of the view's help, or null. */
  public String getHelpTag()
  {
    return helpTag;
  }

  protected com.zentaria.model.dbimodel.Model getTableModel()
  {
    return window == null ? null : window.getModel();
  }

  /** Shows the table again (after its reference changed); the view is shown too when asked. */
  public void reInitView(boolean show)
  {
    readValues();
    if (show && window != null)
      window.getViewManager().showView(this);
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
    String[] newHeaders;
    if (currentTable != null)
    {
      com.zentaria.model.dbimodel.TableBaseFeature referenced = getTableFeature(currentTable);
      table = null;
      newHeaders = referenced == null || referenced.getColumnHeaders() == null ? new String[0] : referenced.getColumnHeaders();
      rows = referenced == null ? new String[0][] : referenced.getTableData(false);
    }
    else
    {
      table = findTable();
      newHeaders = table == null || table.getColumnHeaders() == null ? new String[0] : table.getColumnHeaders();
      rows = table == null ? new String[0][] : table.getTableData(false);
    }
    // as many columns as its headers or its widest row (a table whose rows are not all as wide as its headers, such as
    // a probes' table of two steps' rows), the cells that a row or the headers lack empty
    int columns = newHeaders.length;
    for (String[] row : rows)
      columns = Math.max(columns, row.length);
    newHeaders = filled(newHeaders, columns);
    for (int i = 0; i < rows.length; i++)
      rows[i] = filled(rows[i], columns);
    if (!Arrays.equals(newHeaders, headers))
    {
      // a selection of cells of the columns that go is cleared first: the shown table keeps it as its columns are removed,
      // and its edit actions read its cell (a selection of rows that go follows them in the table)
      tableWidget.clearSelection();
      while (tableWidget.getColumnCount() > 0)
        tableWidget.removeColumn(0);
      for (String header : newHeaders)
        // a read-only column: the fourth argument is the column's editable (CsTableColumn's)
        new CsTextColumn(tableWidget, "#" + header, 100, false);
      headers = newHeaders;
    }
    tableWidget.setData(rows);
  }

  /** The cells, with empty ones after them up to the number of columns. */
  private static String[] filled(String[] cells, int columns)
  {
    String[] filled = Arrays.copyOf(cells, columns);
    Arrays.fill(filled, cells.length, columns, "");
    return filled;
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

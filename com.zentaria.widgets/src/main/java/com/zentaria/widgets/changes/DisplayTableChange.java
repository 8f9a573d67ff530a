/*
 * Describes a display table change whose widget and change types are fixed, carrying a map of
 * per-cell decorations next to the usual label, name and id.
 */
package com.zentaria.widgets.changes;

import com.zentaria.widgets.CsDisplayTable;
import com.zentaria.widgets.CsTable;

import java.util.Map;

public class DisplayTableChange extends WidgetChange {

  private final Map<CsTable.CsTableCell, CsDisplayTable.CellDecoration> cellDecorations;

  public DisplayTableChange(String label, String name, String extra, String id, 
      Map<CsTable.CsTableCell, CsDisplayTable.CellDecoration> cellDecorations) {
    super(label, name, extra, id, WidgetType.DISPLAYTABLE, ChangeType.DISPLAY_TABLE_CHANGE);
    // The map is stored as given; the base value stays null, so getValue yields an empty value.
    this.cellDecorations = cellDecorations;
  }
  
  public Map<CsTable.CsTableCell, CsDisplayTable.CellDecoration> getCellDecorations() {
    return cellDecorations;
  }
  

}

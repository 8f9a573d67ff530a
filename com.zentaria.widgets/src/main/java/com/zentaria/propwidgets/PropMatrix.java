/*
 * Edits a property's string matrix in a non-selectable table that holds one text column per matrix
 * column. getWidget builds the table once and calls syncColumns on every call, so the column count
 * follows the data. applyToWidget loads the data, applies per-cell editability from the
 * cell-disabled annotation, and marks cell status with value or unit errors. A cell edit triggers
 * applyUpdate, which reads the whole grid back, stores it, and re-marks every cell's status.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ExpressionParser;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTableAdapter;
import com.zentaria.widgets.events.CsTableChangeEvent;

public class PropMatrix extends PropWidgetBase {

  private static final int COLUMN_WIDTH = 80;
  protected CsTable table;
  protected int columnCount = 0;
  protected IPropertyContext owner;
  /**
   * True while applyUpdate is storing, so the reload that the store may cause sets the data but
   * skips the editability and status passes.
   */
  private boolean updating = false;

  public PropMatrix(String selection) {
    super(selection);
  }

  @Override
  protected void setSpan(IPropertyContext owner) {
    // The owner is kept only to reach the property group for the cell-disabled check in
    // applyToWidget.
    this.owner = owner;
  }

  @Override
  public void onPropertyUnbound(IPropertyWrapper owner) {
    this.owner = null;
  }

  @Override
  public CsWidget getWidget() {
    if (table == null) {
      table = new CsTable(getTag() + "_matrixtable");
      table.setScrollEnabled(true, false);
      table.setSelectable(false);
      table.addTableListener(new CsTableAdapter() {

        @Override
        public void cellValueChanged(CsTableChangeEvent event) {
          applyUpdate();
        }
      });
    }
    syncColumns();
    return table;
  }

  /**
   * Every row must be as wide as the first row. For example, rows of widths 3, 3 and 2 throw
   * before any column changes.
   */
  protected void syncColumns() {
    String[][] data = getProperty2().getStringMatrix();
    int rowCount = data.length;
    int requestedColumnCount = rowCount > 0 ? data[0].length : 0;
    for (int ri = 1; ri < rowCount; ri++) {
      if (data[ri].length != requestedColumnCount) {
        throw new RuntimeException("Inconsistent matrix size in PropMatrix widget");
      }
    }

    // Adds or removes columns only at the end. If columnCount is 2 and the data has 4 columns, two
    // columns are created; if it has 1, index 1 is removed. Removal counts down so the remaining
    // indexes stay valid.
    if (requestedColumnCount != columnCount) {
      for (int ci = columnCount; ci < requestedColumnCount; ci++) {
        new CsTextColumn(table, null, COLUMN_WIDTH, true);
      }
      for (int ci = columnCount - 1; ci >= requestedColumnCount; ci--) {
        table.removeColumn(ci);
      }
      columnCount = requestedColumnCount;
    }
  }

  @Override
  protected void applyToWidget() {
    if (getProperty2() != null) {
      // Events stay suspended while data is set, so setData does not fire cellValueChanged and
      // store the same values again.
      table.suspendEvents();
      try {
        syncColumns();
        String[][] data = getProperty2().getStringMatrix();
        table.setData(data);
        if (updating) {
          return;
        }

        PropAnnotationInfo.TableInfo tp;
        PropAnnotationInfo.TableInfo.CellDisabled cd;
        if ( (tp = getProperty2().getAnnotations().getTableInfo()) != null) {
          if ( (cd = tp.getCellDisabledInfo()) != null) {

            PropertyGroup group = owner.getPropertyGroup();
            boolean[][] disabled = cd.getCellDisabled(group);
            for (int i = 0; i < data.length; i++) {
              for (int j = 0; j < data[i].length; j++) {
                // A precomputed disabled grid is used when the annotation supplies one; otherwise
                // each cell is queried individually against the group.
                table.getColumn(j).setCellEditable((disabled != null ? !disabled[i][j] : !cd.isCellDisabled(i,j,group)), i);
              }
            }
          }
        }

        for (int ri = 0; ri < data.length; ri++) {
          for (int ci = 0; ci < data[ri].length; ci++) {
            boolean isValueValid = getProperty2().isValid(ri, ci);
            String message = getProperty2().getPropertyError(ri, ci);
            boolean isUnitValid = true;
            // A unit error is looked up only for a valid value, so a cell shows one message:
            // either the value error or the unit error.
            if (isValueValid) {
              message = getProperty2().getUnitError(ri, ci);
              isUnitValid = (message == null);
            }
            CellStatusUtil.applyCellStatus(table, isValueValid, isUnitValid,
                                           new String[] {message}, ri, ci);
          }
        }
      }
      finally {
        table.resumeEvents();
      }
    }
    applyTooltip(table);
  }

  @Override
  protected void applyUpdate() {
    int rowCount = table.getRowCount();
    // The grid is read using the cached columnCount, so it must match the table. syncColumns keeps
    // the two in step.
    String[][] data = new String[rowCount][columnCount];
    for (int ri = 0; ri < rowCount; ri++) {
      for (int ci = 0; ci < columnCount; ci++) {
        data[ri][ci] = table.getCellValue(ri, ci);
      }
    }
    if (getProperty2() != null) {
      String[][] error = new String[rowCount][columnCount];
      updating = true;
      try {
        getProperty2().set(data);
      }
      catch (FlException e) {
        for (int ri = 0; ri < rowCount; ri++) {
          for (int ci = 0; ci < columnCount; ci++) {
            // After a failed store, each cell is parsed on its own to find which cells hold the
            // parse errors. The original exception is still rethrown.
            try {
              ExpressionParser.parse(data[ri][ci]);
            }
            catch (FlException e2) {
              error[ri][ci] = e2.niceString(true, true);
            }
          }
        }
        throw e;
      }
      finally {
        updating = false;

        // This runs on success and on failure. Cells with no parse error are checked for a stored
        // unit error, and every cell's status is refreshed.
        for (int ri = 0; ri < rowCount; ri++) {
          if (error[ri] == null) {
            error[ri] = new String[columnCount];
          }
          for (int ci = 0; ci < columnCount; ci++) {
            String[] message = {error[ri][ci]};
            boolean isUnitValid = true;
            boolean isValueValid = (error[ri][ci] == null);
            if (isValueValid) {
              message = new String[] {getProperty2().getStoredUnitError(ri, ci) };
              isUnitValid = (message[0] == null);
            }
            CellStatusUtil.applyCellStatus(table, isValueValid, isUnitValid,
                                           message, ri, ci);
          }
        }
      }
    }
  }
}

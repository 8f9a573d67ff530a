/*
 * Records changes to a display table widget as one command object whose recordingType decides
 * which fields matter: row and cell values, a column index, selected rows or cell decorations.
 * toWidgetChange turns a command into a WidgetChange, while getTag3, getCommandTag and
 * getArguments give its script and XML forms, which exist for the column-header click alone. A
 * COLLECTION command gathers child commands through addChild and, in getChanges, emits their
 * changes in order plus a trailing scroll to the last touched row. The busy and cancelled flags,
 * changed under this object's monitor, let threads take turns on a command and refuse new turns
 * once it is cancelled.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsDisplayTable;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.changes.DisplayTableChange;
import com.zentaria.widgets.changes.DisplayTableChangeValue;
import com.zentaria.widgets.changes.WidgetChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecorderDisplayTableChangeCommand extends RecorderCommand {
  private String tableTag;
  private String formTag;
  /**
   * -1 marks no row; it stays so for types built without a row index and then appears as -1 inside
   * getKey.
   */
  private int rowIndex = -1;
  /**
   * Set only by the constructor that takes a column index; -1 for every other constructor.
   */
  private int columnIndex = -1;
  private String[] rowValues;
  private String[][] cellValues;
  private int[] selectedRows;
  private Map<CsTable.CsTableCell, CsDisplayTable.CellDecoration> cellDecorations;
  private boolean appendMode = false;
  private RecorderDisplayTableChangeCommand.RecordingType recordingType;
  /**
   * Created only by the row/cell constructor and only when the type is COLLECTION, so addChild
   * needs a command of that type.
   */
  private List<RecorderDisplayTableChangeCommand> childCommands = null;
  /**
   * Both flags are volatile so isCancelled can read cancelled without taking the monitor, while
   * acquireLock and releaseLock change them while holding it.
   */
  private volatile boolean busy;
  private volatile boolean cancelled;

  public RecorderDisplayTableChangeCommand(String kind, String widgetName, String tableTag, String formTag, RecorderDisplayTableChangeCommand.RecordingType recordingType) {
    super(kind, widgetName);
    this.tableTag = tableTag;
    this.formTag = formTag;
    this.recordingType = recordingType;
  }

  public RecorderDisplayTableChangeCommand(String kind, String widgetName, String tableTag, String formTag, RecorderDisplayTableChangeCommand.RecordingType recordingType, int columnIndex) {
    super(kind, widgetName);
    this.tableTag = tableTag;
    this.formTag = formTag;
    this.recordingType = recordingType;
    this.columnIndex = columnIndex;
  }

  /**
   * rowValues.clone() gives a new top-level array, so putting another string into a slot of the
   * caller's array later leaves this command's row unchanged; the cell grid goes through
   * ArrayUtil.deepCopy.
   */
  public RecorderDisplayTableChangeCommand(String kind, String widgetName, String tableTag, String formTag, RecorderDisplayTableChangeCommand.RecordingType recordingType, int rowIndex, boolean appendMode, String[] rowValues, String[][] cellValues, boolean commandFlag) {
    super(kind, widgetName, commandFlag);
    this.tableTag = tableTag;
    this.formTag = formTag;
    this.recordingType = recordingType;
    this.rowIndex = rowIndex;
    this.appendMode = appendMode;
    this.rowValues = rowValues != null?rowValues.clone():null;
    this.cellValues = cellValues != null?ArrayUtil.deepCopy(cellValues):null;
    if(recordingType == RecorderDisplayTableChangeCommand.RecordingType.COLLECTION) {
      this.childCommands = new ArrayList();
    }

  }

  /**
   * Fixes the type to SELECT and keeps the caller's array itself, so changes made to it afterwards
   * show up in the change built from this command.
   */
  public RecorderDisplayTableChangeCommand(String kind, String widgetName, String tableTag, String formTag, int[] selectedRows) {
    super(kind, widgetName);
    this.tableTag = tableTag;
    this.formTag = formTag;
    this.recordingType = RecorderDisplayTableChangeCommand.RecordingType.SELECT;
    this.selectedRows = selectedRows;
  }

  /**
   * Fixes the type to DECORATION; the map later becomes a DisplayTableChange rather than a plain
   * WidgetChange.
   */
  public RecorderDisplayTableChangeCommand(String kind, String widgetName, String tableTag, String formTag, Map<CsTable.CsTableCell, CsDisplayTable.CellDecoration> cellDecorations) {
    super(kind, widgetName);
    this.tableTag = tableTag;
    this.formTag = formTag;
    this.cellDecorations = cellDecorations;
    this.recordingType = RecorderDisplayTableChangeCommand.RecordingType.DECORATION;
  }

  public boolean isCancelled() {
    return this.cancelled;
  }

  // Waits until no one else holds the lock; fails right away once cancelled.
  public synchronized boolean acquireLock() {
    if(this.cancelled) {
      return false;
    } else {
      // wait gives up this monitor while blocked, which lets releaseLock run and call notifyAll;
      // the loop rechecks busy because every waiter is woken but only the first to get the monitor
      // finds it false.
      while(this.busy) {
        try {
          this.wait();
        } catch (InterruptedException e) {
          // An interrupt is printed and the loop waits again, so the method returns true only once
          // busy is false.
          e.printStackTrace();
        }
      }

      this.busy = true;
      return true;
    }
  }

  /**
   * Clears busy and wakes every thread parked in acquireLock; the first to regain the monitor
   * takes the lock and the rest wait again.
   */
  public synchronized void releaseLock() {
    this.busy = false;
    this.notifyAll();
  }

  /**
   * getChanges walks the children in the order they were added here, so that is the order of the
   * emitted changes.
   */
  public void addChild(RecorderDisplayTableChangeCommand child) {
    this.childCommands.add(child);
  }

  @Override
  public String getTag3() {
    // For example tableTag t1 and column 2 give xdlg.clickDisplayTableColumnHeader("t1", 2); and
    // every other type yields null.
    switch(this.recordingType) {
      case CLICK_COLUMN_HEADER:
        return "xdlg.clickDisplayTableColumnHeader(\"" + this.tableTag + "\", " + this.columnIndex + ");";
      default:
        return null;
    }
  }

  @Override
  protected WidgetChange toWidgetChange() {
    // Each type packs the fields its constructor set into a DisplayTableChangeValue;
    // CLICK_COLUMN_HEADER and COLLECTION give null, a collection's changes coming from getChanges
    // instead.
    switch(this.recordingType) {
      case ADD_COLUMNS:
        return new WidgetChange(this.kind, this.widgetName, this.tableTag, this.formTag, WidgetChange.WidgetType.DISPLAYTABLE, WidgetChange.ChangeType.ADD_COLUMNS, new DisplayTableChangeValue(this.rowIndex, this.cellValues));
      case ADD_ROW:
        return new WidgetChange(this.kind, this.widgetName, this.tableTag, this.formTag, WidgetChange.WidgetType.DISPLAYTABLE, WidgetChange.ChangeType.ADD_ROW, new DisplayTableChangeValue(this.rowIndex, this.rowValues, this.appendMode));
      case PACK_COLUMNS:
        return new WidgetChange(this.kind, this.widgetName, this.tableTag, this.formTag, WidgetChange.WidgetType.DISPLAYTABLE, WidgetChange.ChangeType.PACK_COLUMNS);
      case REMOVE_ROW:
        return new WidgetChange(this.kind, this.widgetName, this.tableTag, this.formTag, WidgetChange.WidgetType.DISPLAYTABLE, WidgetChange.ChangeType.REMOVE_ROW, new DisplayTableChangeValue(this.rowIndex));
      case SCROLL_TO_ROW:
        return new WidgetChange(this.kind, this.widgetName, this.tableTag, this.formTag, WidgetChange.WidgetType.DISPLAYTABLE, WidgetChange.ChangeType.SCROLL_TO_ROW, new DisplayTableChangeValue(this.rowIndex));
      case SELECT:
        return new WidgetChange(this.kind, this.widgetName, this.tableTag, this.formTag, WidgetChange.WidgetType.DISPLAYTABLE, WidgetChange.ChangeType.SELECT, new DisplayTableChangeValue(this.selectedRows));
      case SET_ROW:
        return new WidgetChange(this.kind, this.widgetName, this.tableTag, this.formTag, WidgetChange.WidgetType.DISPLAYTABLE, WidgetChange.ChangeType.SET_ROW, new DisplayTableChangeValue(this.rowIndex, this.rowValues, this.appendMode));
      case SORTING:
        return new WidgetChange(this.kind, this.widgetName, this.tableTag, this.formTag, WidgetChange.WidgetType.DISPLAYTABLE, WidgetChange.ChangeType.SORTING, new DisplayTableChangeValue(this.columnIndex));
      case VALUE:
        return new WidgetChange(this.kind, this.widgetName, this.tableTag, this.formTag, WidgetChange.WidgetType.DISPLAYTABLE, WidgetChange.ChangeType.VALUE, new DisplayTableChangeValue(this.cellValues));
      case CLICK_COLUMN_HEADER:
      case COLLECTION:
        return null;
      case DECORATION:
        return new DisplayTableChange(this.kind, this.widgetName, this.tableTag, this.formTag, this.cellDecorations);
      default:
        throw new RuntimeException("No widget change translation found for RecorderStringArrayCommand." + this.recordingType);
    }
  }

  @Override
  public synchronized WidgetChange[] getChanges(boolean cancel) {
    // Only COLLECTION is built here; every other type uses the superclass behaviour.
    switch(this.recordingType) {
      case COLLECTION:
        boolean locked = false;
        // Once cancelled is set, any acquireLock call made from then on returns false at once.
        if(cancel) {
          this.cancelled = true;
          // Without cancel no lock is taken here, so the finally block releases only a lock
          // taken here.
          locked = this.acquireLock();
        }

        WidgetChange[] changes;

        try {
          // Follows the last added or set row so the table can be scrolled to it afterwards.
          int scrollRow = -1;
          ArrayList changeList = new ArrayList();
          Iterator iterator = this.childCommands.iterator();

          while(iterator.hasNext()) {
            RecorderDisplayTableChangeCommand child = (RecorderDisplayTableChangeCommand)iterator.next();
            WidgetChange change = child.toWidgetChange();
            change.setGuiType(this.getGuiType());
            changeList.add(change);
            // Shifts the tracked row as later rows are removed: ADD_ROW 5 then REMOVE_ROW 2 moves
            // it to 4, REMOVE_ROW 5 drops it to -1, and REMOVE_ROW 7 leaves it at 5.
            switch(child.recordingType) {
              case ADD_ROW:
              case SET_ROW:
                scrollRow = child.rowIndex;
                break;
              case REMOVE_ROW:
                if(scrollRow == child.rowIndex) {
                  scrollRow = -1;
                } else if(scrollRow > child.rowIndex) {
                  --scrollRow;
                }
            }
          }

          // No scroll is appended when no row was added or set, or when the last such row was
          // removed again.
          if(scrollRow > -1) {
            changeList.add(new WidgetChange(this.kind, this.widgetName, this.tableTag, this.formTag, WidgetChange.WidgetType.DISPLAYTABLE, WidgetChange.ChangeType.SCROLL_TO_ROW, new DisplayTableChangeValue(scrollRow)));
          }

          changes = (WidgetChange[])changeList.toArray(new WidgetChange[changeList.size()]);
        } finally {
          // Releases a lock taken here and wakes waiters, even if building a change throws.
          if(locked) {
            this.releaseLock();
          }
        }

        return changes;
      default:
        return super.getChanges(cancel);
    }
  }

  @Override
  public String getCommandTag() {
    // Only CLICK_COLUMN_HEADER has an XML element; the listed types give null, while ADD_ROW,
    // COLLECTION, PACK_COLUMNS, SCROLL_TO_ROW and SELECT throw.
    switch(this.recordingType) {
      case ADD_COLUMNS:
      case DECORATION:
      case REMOVE_ROW:
      case SET_ROW:
      case SORTING:
      case VALUE:
        return null;
      case CLICK_COLUMN_HEADER:
        return XMLXElement.DISPLAYTABLECOLUMN.getElementName();
      default:
        throw new RuntimeException("No XML X-command element name found for RecorderDisplayTableCommand of type \'" + this.recordingType + "\'.");
    }
  }

  @Override
  public String[] getArguments() {
    // Alternating attribute names and values, e.g. tabletag t1, action clickheader, columnindex 2;
    // other types return null or throw exactly as in getCommandTag.
    switch(this.recordingType) {
      case ADD_COLUMNS:
      case DECORATION:
      case REMOVE_ROW:
      case SET_ROW:
      case SORTING:
      case VALUE:
        return null;
      case CLICK_COLUMN_HEADER:
        return new String[]{"tabletag", this.tableTag, "action", "clickheader", "columnindex", String.valueOf(this.columnIndex)};
      default:
        throw new RuntimeException("No XML X-command attribute/value list defined for RecorderDisplayTableCommand of type \'" + this.recordingType + "\'.");
    }
  }

  @Override
  public String getKey() {
    // ADD_ROW on table t1, row 3, form f gives the class name followed by $ADD_ROW$t1$3$f$; column
    // index, values and selection play no part in the key.
    return this.getClass().getName() + "$" + this.recordingType + "$" + this.tableTag + "$" + this.rowIndex + "$" + this.formTag + "$";
  }

  @Override
  protected boolean matchesCommand(RecorderCommand command) {
    return false;
  }

  @Override
  public boolean isDirty() {
    return RecorderDisplayTableChangeCommand.RecordingType.ADD_COLUMNS == this.recordingType || RecorderDisplayTableChangeCommand.RecordingType.SELECT == this.recordingType;
  }

  /**
   * Decides which fields a command carries and how each translation method handles it.
   */
  public static enum RecordingType {
    ADD_COLUMNS,
    ADD_ROW,
    CLICK_COLUMN_HEADER,
    COLLECTION,
    PACK_COLUMNS,
    REMOVE_ROW,
    SELECT,
    SET_ROW,
    SCROLL_TO_ROW,
    SORTING,
    DECORATION,
    VALUE;
  }
}

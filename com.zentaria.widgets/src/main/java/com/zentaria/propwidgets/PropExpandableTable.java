/*
 * Keeps a property-bound table whose number of columns can grow and shrink, holding the inherited
 * per-column arrays and the property's table annotations in step with the widget's columns.
 * applyToWidget first adds or deletes columns until the widget is as wide as the first row of
 * values, and only then lets the base class fill them. addColumn and deleteTrailingColumn make the
 * same kind of change through the model queue and write the edited matrix back to the property.
 * insertColumn and deleteColumn set the inherited updating flag while they run and rebuild the
 * annotation column lists from the per-column arrays. reloadTableInfo resets every per-column
 * annotation from the column defaults.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsCheckColumn;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A table widget that supports expand & shrink actions.
 */
public class PropExpandableTable extends PropTableWidget {

    /**
     * Stays -1 until createTableActions reads it from the table info; updateColumnTitles compares
     * the expected title count with it.
     */
    private int expandColumn = -1;

    public PropExpandableTable(String tag, boolean autoRefresh, boolean verticalMode) {
        super(tag, autoRefresh, verticalMode);
    }

    @Override
    public CsWidget getWidget() {
        // Notes whether the base class will create the table in this call, so the multi-select
        // check runs only when the table is first made.
        boolean newWidget = (table == null);
        super.getWidget();
        if (newWidget && table.isMultiSelect())
            throw new RuntimeException("Multi-select is not allowed in PropExpandableTables.");

        return table;
    }

    @Override
    protected void updateColumnTitles(int titlesCount, int expectedTitlesCount) {
        super.updateColumnTitles(titlesCount, expectedTitlesCount);
        // When the expected number of titles equals expandColumn, the titles from the table info
        // replace the titles of the first expandTitles.length columns.
        if (expectedTitlesCount == expandColumn) {
            String[] expandTitles = getProperty2().getAnnotations().getTableInfo().getColumnTitles();
            for (int i = 0; i < expandTitles.length; i++)
                table.getColumn(i).setTitle(expandTitles[i]);
        }

    }

    /**
     * Appends one column at the end and widens each per-column array, the property's matrix and
     * the table info to match; commitEdit decides whether the widened matrix is written back to
     * the property.
     */
    private void insertColumn(boolean commitEdit) {
        updating = true;
        try {
            PropertyBinding prop2 = getProperty2();
            PropAnnotationInfo.TableInfo tableInfo = prop2.getAnnotations().getTableInfo();
            PropAnnotationInfo.TableInfo.ColumnDefaults columnDefaults = tableInfo.getColumnDefaults();
            // The new index is the widget's current column count, so the column always goes last;
            // for a 3-column table it is index 3, and every default below is read for index 3.
            int newIndex = table.getColumnCount();
            // The column is built against the table and its reference is not kept; checkable
            // defaults give a check column, and every other column is a text column.
            if (columnDefaults.isCheckable(newIndex)) {
                new CsCheckColumn(table, columnDefaults.getTitle(newIndex), columnDefaults.getUnitIndex(newIndex), columnDefaults.isPrintableAsVector(newIndex));
            }
            else {
                new CsTextColumn(table, columnDefaults.getTitle(newIndex), columnDefaults.getUnitIndex(newIndex), columnDefaults.isPrintableAsVector(newIndex));
            }
            // Each per-column array gets one new entry at newIndex, taken from the column defaults
            // for that index.
            columnTitles = ArrayUtil.insert(columnTitles, columnDefaults.isMulticpu(newIndex), newIndex);
            columnFlags = ArrayUtil.insert(columnFlags, columnDefaults.isPrintableAsVector(newIndex), newIndex);
            columnValues = ArrayUtil.insert(columnValues, columnDefaults.getColumnValue(newIndex), newIndex);
            selectedFlags = ArrayUtil.insert(selectedFlags, columnDefaults.isUnitSystemColumn(newIndex), newIndex);
            columnFormats = ArrayUtil.insertAt(columnFormats, columnDefaults.getFormat(newIndex), new int[]{newIndex});
            columnWrapped = ArrayUtil.insert(columnWrapped, columnDefaults.isUnitSystemConstantColumn(newIndex), newIndex);
            columnAlignments = ArrayUtil.insert(columnAlignments, columnDefaults.getAlignment(newIndex), newIndex);

            String[][] values = prop2.getStringMatrix();

            // Each row gets one more cell holding the default value; with default d, the row {a,
            // b} becomes {a, b, d}.
            for (int i = 0; i < values.length; i++) {
                String[] newStringArray = new String[values[i].length + 1];
                System.arraycopy(values[i], 0, newStringArray, 0, values[i].length);
                newStringArray[values[i].length] = columnDefaults.getDefaultValue();
                values[i] = newStringArray;
            }
            // Only when committing is the widened matrix set on the property; applyToWidget passes
            // false because its values already have the new width.
            if (commitEdit)
                prop2.set(values);
            tableInfo.setMulticpuColumns(columnTitles);
            tableInfo.setPrintableAsVectorColumns(columnFlags);
            java.util.List<Integer> columnToDoubleList = new ArrayList<Integer>();
            // Collects the indices whose selectedFlags entry is true; {true, false, true} gives
            // {0, 2}.
            for(int i = 0; i < selectedFlags.length; i++) {
                final boolean isdouble = selectedFlags[i];
                if(isdouble)
                    columnToDoubleList.add(i);
            }
            int[] columnToDoubleIndices = new int[columnToDoubleList.size()];
            for(int i = 0; i < columnToDoubleList.size(); i++)
                columnToDoubleIndices[i] = columnToDoubleList.get(i);
            tableInfo.setUnitSystemColumns(columnToDoubleIndices);
            int[] unitColumnIndexList = tableInfo.getUnitColumns();
            // The unit list is padded to newIndex + 1 entries: existing entries are kept and
            // missing ones come from the defaults. With 2 existing entries and newIndex 3, entries
            // 0 and 1 are kept, and entries 2 and 3 come from getUnitIndex.
            int[] newUnitColumnIndexList = new int[newIndex + 1];
            for (int i = 0; i < newUnitColumnIndexList.length; i++) {
                if (i < unitColumnIndexList.length) {
                    newUnitColumnIndexList[i] = unitColumnIndexList[i];
                } else {
                    newUnitColumnIndexList[i] = columnDefaults.getUnitIndex(i);
                }
            }
            tableInfo.setUnitColumns(newUnitColumnIndexList);

            boolean[] columnOrientation = tableInfo.getCheckableColumns();
            // Reads values[0], so the matrix needs at least one row; the checkable flags grow only
            // while they are shorter than that row.
            if (columnOrientation.length < values[0].length) {
                columnOrientation = ArrayUtil.insert(columnOrientation, columnDefaults.isCheckable(newIndex), newIndex);
            }
            tableInfo.setCheckableColumns(columnOrientation);
        } finally {
            // Clearing the flag in finally means a failure part way through does not leave the
            // widget marked as updating.
            updating = false;
        }
    }

    /**
     * Queued on the model as an action: inserts a column, commits the widened matrix, then
     * refreshes the table.
     */
    public void addColumn() {
        modelQueue.runWithAction(new IPropertyContext.Action() {
            @Override
            public void execute() {
                insertColumn(true);
                refreshTable();
            }
        });
    }

    @Override
    protected void applyToWidget() {
        String[][] values = getTableValues();
        // An empty matrix skips the column sync. Otherwise the loop appends columns until the
        // widget is as wide as the first row, or deletes the last column repeatedly without
        // committing; a 5-column widget with 3-wide values loses columns 4 and then 3.
        if (values.length > 0) {
            for (int i = table.getColumnCount(); i < values[0].length; i++) {
                insertColumn(false);
            }
            for (int i = table.getColumnCount(); i > values[0].length; i--) {
                deleteColumn(i - 1, false);
            }
        }
        super.applyToWidget();
    }
    @Override
    protected List<CsAction> createTableActions(PropAnnotationInfo.TableInfo tableInfo) {
        // Records expandColumn as a side effect. The list holds an expand action, a shrink action,
        // both, or neither, following the table info.
        expandColumn = tableInfo.getExpandColumn();
        List<CsAction> actions = new ArrayList<CsAction>(2);

        if (tableInfo.isExpandable()) {
            actions.add(new PropTableAction(PropTableAction.Type.EXPAND, this));
        }
        if (tableInfo.isShrinkable()) {
            actions.add(new PropTableAction(PropTableAction.Type.SHRINK, this));
        }
        return actions;
    }

    /**
     * Removes one column from the widget, the per-column arrays, the duplicate-row groups, the
     * property's matrix and the table info, with table events suspended the whole time.
     */
    private void deleteColumn(int column, boolean commitEdit) {
        updating = true;
        try {
            // Events stay suspended while the columns shift. resumeEvents is called in the finally
            // block.
            table.suspendEvents();
            // The selection is read before the column goes, so its row can be selected again at
            // the end.
            CsTableSelection selection = table.getSelection();

            table.removeColumn(column);

            columnTitles = ArrayUtil.removeAt(columnTitles, new int[]{column});
            columnFlags = ArrayUtil.removeAt(columnFlags, new int[]{column});
            columnValues = ArrayUtil.removeAt(columnValues, new int[]{column});
            selectedFlags = ArrayUtil.removeAt(selectedFlags, new int[]{column});
            // Group keys are column indices: the removed column's key is dropped and later keys
            // move down by one, so keys {1, 3, 4} with column 3 removed become {1, 3}; a map left
            // empty becomes null.
            if (duplicateRows != null) {
                // Shift the group keys of the columns after the removed one
                Map<Integer, Set<Integer>> map = new HashMap<Integer, Set<Integer>>();
                for (Map.Entry<Integer, Set<Integer>> entry: duplicateRows.entrySet()) {
                    if (entry.getKey() < column) {
                        map.put(entry.getKey(), entry.getValue());
                    } else if(entry.getKey() > column) {
                        map.put(entry.getKey()-1, entry.getValue());
                    }
                }
                if (!map.isEmpty()) {
                    duplicateRows = map;
                } else {
                    duplicateRows = null;
                }
            }

            columnWrapped = ArrayUtil.removeAt(columnWrapped, new int[]{column});
            columnAlignments = ArrayUtil.removeAt(columnAlignments, new int[]{column});

            PropertyBinding prop2 = getProperty2();
            String[][] values = prop2.getStringMatrix();
            // Copies each row while skipping the removed index; removing column 1 from {a, b, c}
            // gives j=0 takes a, then at j=1 k jumps to 2 and takes c, giving {a, c}.
            for (int i = 0; i < values.length; i++) {
                String[] newStringArray = new String[values[i].length - 1];
                for (int j = 0, k = 0; j < newStringArray.length; j++, k++) {
                    if (j == column) k++;
                    newStringArray[j] = values[i][k];
                }
                values[i] = newStringArray;
            }
            if (commitEdit)
                prop2.set(values);
            PropAnnotationInfo.TableInfo tableInfo = prop2.getAnnotations().getTableInfo();
            tableInfo.setMulticpuColumns(columnTitles);
            tableInfo.setPrintableAsVectorColumns(columnFlags);

            int[] unitColumnIndexList = tableInfo.getUnitColumns();
            // Reads values[0], so at least one row is needed; the unit list is cut only while it
            // is longer than the new width.
            if (unitColumnIndexList.length > values[0].length) {
                unitColumnIndexList = ArrayUtil.removeIndices(tableInfo.getUnitColumns(), new int[]{column});
            }
            tableInfo.setUnitColumns(unitColumnIndexList);

            boolean[] columnOrientation = tableInfo.getCheckableColumns();
            if (columnOrientation.length > values[0].length) {
                columnOrientation = ArrayUtil.removeAt(tableInfo.getCheckableColumns(), new int[]{column});
            }
            tableInfo.setCheckableColumns(columnOrientation);
            java.util.List<Integer> columnToDoubleList = new ArrayList<Integer>();
            for(int i = 0; i < selectedFlags.length; i++) {
                final boolean isdouble = selectedFlags[i];
                if(isdouble)
                    columnToDoubleList.add(i);
            }
            int[] columnToDoubleIndices = new int[columnToDoubleList.size()];
            for(int i = 0; i < columnToDoubleList.size(); i++)
                columnToDoubleIndices[i] = columnToDoubleList.get(i);
            tableInfo.setUnitSystemColumns(columnToDoubleIndices);

            // Selects column 0 of the row that was selected before the removal.
            table.selectCell(selection.getSingleRow(), 0);

        } finally {
            // Pairs with suspendEvents above, so events resume even when the removal throws.
            table.resumeEvents();
            updating = false;
        }
    }

    @Override
    protected void reloadTableInfo() {
        // After the base reload, every per-column annotation is rebuilt from the column defaults.
        super.reloadTableInfo();
        resetColumnInfo();
    }

    /**
     * Rebuilds the per-column annotation arrays for the width of the first row from the column
     * defaults, replacing earlier per-column values; unit-system and unit-system-constant columns
     * are stored as index lists. Needs at least one row.
     */
    private void resetColumnInfo() {
        final PropertyBinding prop = getProperty2();
        final String[][] values = prop.getStringMatrix();
        final PropAnnotationInfo.TableInfo annInfo = prop.getAnnotations().getTableInfo();
        final PropAnnotationInfo.TableInfo.ColumnDefaults cInfo = annInfo.getColumnDefaults();

        final int colCount =  values[0].length;
        final boolean[] isCheckableColumn = new boolean[colCount];
        final int[] unitColumnIndexList = new int[colCount];
        final boolean[] isPrintableAsVector = new boolean[colCount];
        final boolean[] isMulticpuColumn = new boolean[colCount];

        final List<Integer> unitSystemColumnList = new ArrayList<Integer>();
        final List<Integer> unitSystemConstantColumnList = new ArrayList<Integer>();

        final boolean[] isNonUpdatable = new boolean[colCount];
        final boolean[] allowButtonEditor = new boolean[colCount];
        for(int i = 0; i < isCheckableColumn.length; i++) {
            isCheckableColumn[i] = cInfo.isCheckable(i);
            unitColumnIndexList[i] = cInfo.getUnitIndex(i);
            isPrintableAsVector[i] = cInfo.isPrintableAsVector(i);
            isMulticpuColumn[i] = cInfo.isMulticpu(i);
            if(cInfo.isUnitSystemColumn(i))
                unitSystemColumnList.add(i);
            if(cInfo.isUnitSystemConstantColumn(i))
                unitSystemConstantColumnList.add(i);
            isNonUpdatable[i] = cInfo.isNonUpdatable(i);
            allowButtonEditor[i] = cInfo.allowsButtonEditor(i);
        }

        annInfo.setCheckableColumns(isCheckableColumn);
        annInfo.setUnitColumns(unitColumnIndexList);
        annInfo.setPrintableAsVectorColumns(isPrintableAsVector);
        annInfo.setMulticpuColumns(isMulticpuColumn);
        final int[] unitSystemColumns = new int[unitSystemColumnList.size()];
        for(int i = 0; i < unitSystemColumns.length; i++)
            unitSystemColumns[i] = unitSystemColumnList.get(i);
        annInfo.setUnitSystemColumns(unitSystemColumns);
        final int[] unitSystemConstantColumns = new int[unitSystemConstantColumnList.size()];
        for(int i = 0; i < unitSystemConstantColumns.length; i++)
            unitSystemConstantColumns[i] = unitSystemConstantColumnList.get(i);
        annInfo.setUnitSystemConstantColumns(unitSystemConstantColumns);
        annInfo.setNonUpdatableColumns(isNonUpdatable);
        annInfo.setButtonEditorColumns(allowButtonEditor);
    }

    /**
     * Queued on the model as an action. It does nothing with no selection; otherwise the count is
     * the selected row + 1, and the column at count - 1 is deleted with commit. Selected row 3
     * gives count 4: nothing happens if the minimum column count is 4 or more, else column 3 is
     * deleted.
     */
    public void deleteTrailingColumn() {
        modelQueue.runWithAction(new IPropertyContext.Action() {
            @Override
            public void execute() {
                PropAnnotationInfo.TableInfo annotationInfo = getProperty2().getAnnotations().getTableInfo();
                CsTableSelection selection = table.getSelection();
                if (selection.isEmpty())
                    return;
                int colCount = selection.getSingleRow() + 1;
                if (colCount <= annotationInfo.getColumnDefaults().getMinColumnCount())
                    return;

                // prepareEdit runs before deleteColumn, which commits the narrowed matrix to the
                // property.
                prepareEdit();
                deleteColumn(colCount - 1, true);
            }
        });
    }

}

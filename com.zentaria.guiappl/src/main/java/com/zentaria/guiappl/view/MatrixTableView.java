/*
 * Shows a matrix parameter in a headerless table of width text columns, with every cell editable
 * and no mode logic. refreshFrom loads the whole matrix with entry index -1. commit reads back
 * every cell and writes them with the same index. Both steps mark the cells that are in error.
 */
package com.zentaria.guiappl.view;

import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.events.CsTableChangeEvent;
import com.zentaria.widgets.events.CsTableRowMovedEvent;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsTableListener;

/** A free-form matrix table (any cell can be edited, no mode selector). */
public class MatrixTableView extends AbstractFeatureWidget implements ICsTableListener {
    protected CsTable table;
    /**
     * Stored as {height, width}, rows then columns, for getMatrix.
     */
    protected int[] dimensions;

    public MatrixTableView(ApplFeatureViewInfo featureInfo, String featureName, int width) {
        // The one-size constructor builds a square width-by-width table.
        this(featureInfo, featureName, width, width);
    }

    public MatrixTableView(ApplFeatureViewInfo featureInfo, String featureName, int width, int height) {
        super(featureInfo);
        this.table = new CsTable(String.valueOf(featureName) + "_matrixtable");
        for (int i = 0; i < width; i++) {
            new CsTextColumn(this.table, null, 50, true);
        }
        this.table.setHeaderVisible(false);
        // The table itself is the widget, with no card panel around it.
        this.widget = this.table;
        this.table.addTableListener((ICsTableListener) this);
        this.table.setSettings(getWidgetProps());
        this.featureName = featureName;
        this.dimensions = new int[]{height, width};
    }

    @Override
    public void refreshFrom(ModelDataAccess dataAccess) {
        this.dataBinding = dataAccess.getDataSet(this.featureName);
        // The binding is set only here, so commit needs a prior refreshFrom.
        String[][] data = this.dataBinding.getMatrix(-1, this.dimensions);
        this.table.suspendEvents();
        this.table.setData(data);
        markTableErrors(this.table, data);
        this.table.resumeEvents();
    }

    @Override
    public void commit() {
        // The table's current row and column counts set the matrix size, not dimensions.
        int cols = this.table.getColumnCount();
        int rows = this.table.getRowCount();
        String[][] data = new String[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                data[i][j] = this.table.getValueAt(i, j);
            }
        }
        this.dataBinding.setValues(data, -1);
        markTableErrors(this.table, data);
    }

    /**
     * There is no mode to react to, so nothing changes when this fires.
     */
    @Override
    public void fireChanged() {
    }

    public void cellValueChanged(CsTableChangeEvent e) {
        // Each cell edit is passed on through onValueChanged.
        onValueChanged();
    }

    public void selectionChanged(CsTableSelectionEvent e) {
    }

    public void editorSaved() {
    }

    public void editorCanceled() {
    }

    @Override
    public boolean usesDirectEdit() {
        return true;
    }

    public void tableDataSet(CsWidgetEvent e) {
    }

    @Override
    public void rowRemoved(CsWidgetEvent event) {}

    @Override
    public void cleared(CsWidgetEvent event) {}

    @Override
    public void rowMoved(CsTableRowMovedEvent event) {}

    @Override
    public void columnHeaderClicked(int column) {}
}

/*
 * A table feature backed by a Node. Raw stored values (realData, imagData, warnings,
 * columnHeaders) are read straight from the node, while computed arrays, formatted text, edits and
 * file output are delegated to the TableBaseFeatureMethod returned by method(). Each edit or
 * export is wrapped in a history-log handle, and completeLog is reached only when the delegate
 * call returns without throwing. Warning setters instead turn model history off and route node
 * events through an EventQueueHandler. The updating and duplication flags are plain per-instance
 * state that this class only stores and returns.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.TableBaseFeature;
import com.zentaria.model.method.TableBaseFeatureMethod;
import com.zentaria.model.method.internal.ITableFeatureBaseInternal;
import com.zentaria.nativeutil.preferences.Preferences;

import java.util.List;

public abstract class TableBaseFeatureDb extends ResultBaseFeatureDb implements TableBaseFeature, ITableFeatureBaseInternal {

    protected TableBaseFeatureDb(Node peer) {
        super(peer);
    }

    @Override
    public TableBaseFeatureMethod method() {
        // The cast assumes resolveMethod yields a TableBaseFeatureMethod; any other type fails
        // here with a ClassCastException.
        return (TableBaseFeatureMethod)this.resolveMethod();
    }

    @Override
    public double[][] getReal() {
        // Returns the array built by the delegate, unlike realData(), which hands back the list
        // stored on the node.
        return this.method().getReal();
    }

    @Override
    public List<double[]> realData() {
        // Raw cast: element types are not checked here, so a wrongly typed entry only fails when
        // an element is read as double[].
        return (List) this.node.dGet("realData");
    }

    @Override
    public double[] getRealRow(int row) {
        return this.method().getRealRow(row);
    }

    @Override
    public double[][] getImag() {
        return this.method().getImag();
    }

    @Override
    public List<double[]> imagData() {
        return (List) this.node.dGet("imagData");
    }

    @Override
    public double[] getImagRow(int row) {
        return this.method().getImagRow(row);
    }

    @Override
    public boolean isComplex() {
        return this.method().isComplex();
    }

    @Override
    public void clearTableData() {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
            // The flag is passed as given; the call is logged as the no-argument clearTableData.
            this.method().clearTableData(true);
            handle.completeLog();
        }
    }

    @Override
    public void setTableData(double[][] data) {
        // The table is wrapped so that it is logged as one argument, not spread as varargs
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{data})) {
            // The cast picks the two-array overload; a null imaginary part means real-only data.
            this.setTableData(data, (double[][])null);
            handle.completeLog();
        }
    }

    @Override
    public void setTableData(double[][] data_real, double[][] data_imag) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{data_real, data_imag})) {
            this.method().setTableData(data_real, data_imag);
            handle.completeLog();
        }
    }

    @Override
    public String[] columnHeaders() {
        // Reads the raw node value through the Gen accessor, whereas getColumnHeaders() asks the
        // delegate, so the two can return different arrays.
        return this.getColumnHeadersGen();
    }

    @Override
    public void columnHeaders(String[] headers) {
        this.setColumnHeadersGen(headers);
    }

    @Override
    public String[] getColumnHeaders() {
        return this.method().getColumnHeaders();
    }

    @Override
    public void setColumnHeaders(String[] headers) {
        // Unlike the data setters, this change is not wrapped in a history-log handle.
        this.method().setColumnHeaders(headers, true, false);
    }

    @Override
    public String[] getColumnHeaders(String lang) {
        return this.method().getColumnHeaders(lang);
    }

    @Override
    public boolean isAllDataInModel() {
        return this.method().isAllDataInModel();
    }

    @Override
    public List<boolean[]> warnings() {
        return (List) this.node.dGet("warnings");
    }

    @Override
    public void setWarnings(boolean[][] bool_data) {
        try {
            // History is disabled before the event handler opens, and try-with-resources closes
            // the handler before the finally block runs, so queued events are handled while
            // history is still off; finally turns history back on even if the delegate throws.
            this.getModel().hist().disable();
            try (ModelDbUtil.EventQueueHandler handler = new ModelDbUtil.EventQueueHandler(this.node)) {
                this.method().setWarnings(bool_data);
            }
        } finally {
            this.getModel().hist().enable();
        }

    }

    @Override
    public void setWarningRow(int row, boolean[] bool_data) {
        try {
            // Same order as setWarnings: history off, events queued for this node, history back on
            // in finally.
            this.getModel().hist().disable();
            try (ModelDbUtil.EventQueueHandler handler = new ModelDbUtil.EventQueueHandler(this.node)) {
                this.method().setWarningRow(row, bool_data);
            }
        } finally {
            this.getModel().hist().enable();
        }

    }

    @Override
    public boolean hasWarnings() {
        return this.method().hasWarnings();
    }

    @Override
    public boolean[] getWarningsRow(int row) {
        return this.method().getWarningsRow(row);
    }

    @Override
    public boolean[][] getWarningData() {
        return this.method().getWarningData();
    }

    @Override
    public int getNRows() {
        return this.method().getNRows();
    }

    @Override
    public boolean isFilledPresentation() {
        // Fixed at false for every table feature of this type.
        return false;
    }

    @Override
    public void updating(boolean updating) {
        // Only records the flag; nothing in this class reads it except isUpdating().
        this.updatingState = updating;
    }

    @Override
    public boolean isUpdating() {
        return this.updatingState;
    }

    @Override
    public void duplication(boolean flag) {
        this.duplicationState = flag;
    }

    @Override
    public boolean isDuplication() {
        return this.duplicationState;
    }

    @Override
    public String[][] getModelData(boolean color, Notation notationType, ComplexNotation complexNotationType) {
        return this.method().getModelData(color, notationType, complexNotationType);
    }

    @Override
    public String[][] getTableData(boolean color) {
        return this.method().getTableData(color);
    }

    @Override
    public String[] getTableRow(int row, boolean color) {
        // Defaults to automatic notation and rectangular complex form, then reads the same
        // preferences as the full overload.
        return this.getTableRow(row, color, Notation.AUTO, ComplexNotation.RECTANGULAR);
    }

    @Override
    public String[] getTableRow(int row_index, boolean color, Notation notation_index, ComplexNotation complex_notation_index) {
        // Preferences are read on every call, so a changed precision applies from the next row
        // fetched.
        int precision = Preferences.getInstance().getIntegerPreference("results.table.precision");
        boolean formatting = Preferences.getInstance().getBooleanPreference("general.precision.suppress");
        return this.method().getTableRow(row_index, color, formatting, precision, notation_index, complex_notation_index);
    }

    @Override
    public String[] getTableRow(int row_index, double[][] column_perspective, boolean color, Notation notation_index, ComplexNotation complex_notation_index) {
        int precision = Preferences.getInstance().getIntegerPreference("results.table.precision");
        boolean formatting = Preferences.getInstance().getBooleanPreference("general.precision.suppress");
        return this.method().getTableRow(row_index, column_perspective, color, formatting, precision, notation_index, complex_notation_index);
    }

    @Override
    public void saveFile(String filename) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{filename})) {
            this.method().saveFile(filename);
            handle.completeLog();
        }
    }

    @Override
    public void saveFile(String filename, String notation_index, String complex_notation_index, boolean color, boolean transpose) {
        // Arguments are logged individually as varargs rather than as one wrapped array.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, filename, notation_index, complex_notation_index, color, transpose)) {
            // Passes type as true, so this equals the six-argument overload with type true but is
            // logged as the five-argument call.
            this.method().saveFile(filename, true, notation_index, complex_notation_index, color, transpose);
            handle.completeLog();
        }
    }

    @Override
    public void saveFile(String filename, boolean type, String notation_index, String complex_notation_index, boolean color, boolean transpose) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, filename, type, notation_index, complex_notation_index, color, transpose)) {
            this.method().saveFile(filename, type, notation_index, complex_notation_index, color, transpose);
            handle.completeLog();
        }
    }

    @Override
    public void save(String filename) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{filename})) {
            // Chain example: save("a.txt") becomes save("a.txt", true), which becomes
            // save("a.txt", true, false, true, false), opening three nested history-log handles.
            this.save(filename, true);
            handle.completeLog();
        }
    }

    @Override
    public void save(String filename, boolean file_header) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, filename, file_header)) {
            // Defaults: no units header, a description header, and no transpose.
            this.save(filename, file_header, false, true, false);
            handle.completeLog();
        }
    }

    @Override
    public void save(String filename, boolean file_header, boolean units_header, boolean description_header, boolean transpose) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, filename, file_header, units_header, description_header, transpose)) {
            this.method().save(filename, file_header, units_header, description_header, transpose);
            handle.completeLog();
        }
    }

    @Override
    public void removeRow(int row) {
        // The row index is boxed and logged as the single argument.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, row)) {
            this.method().removeRow(row);
            handle.completeLog();
        }
    }

    @Override
    public void removeColumn(int column) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, column)) {
            this.method().removeColumn(column);
            handle.completeLog();
        }
    }

    @Override
    public void scrollToLastRow() {
        this.method().scrollToLastRow();
    }

    @Override
    public void update(boolean flag) {
        // The status becomes BUILT only after the delegate returns; if update throws, the status
        // is left unchanged.
        this.method().update(flag);
        this.setStatus(FEATURE_STATUS.BUILT);
    }

    @Override
    public void setColumnHeadersGen(String[] headers) {
        // Writes the raw node value read back by columnHeaders(), without any history logging.
        this.node.dSet("columnHeaders", headers);
    }

    @Override
    public String[] getColumnHeadersGen() {
        return (String[])this.node.dGet("columnHeaders");
    }

    /**
     * Both flags start false for each new instance and are not stored on the node.
     */
    private boolean updatingState = false;
    private boolean duplicationState = false;
}

/*
 * Holds a result table as rows of doubles, with an optional parallel list of imaginary parts,
 * column headers and "filled" parameter metadata that lets the flat rows be read back as a
 * two-parameter grid. Each public mutator first asks the client manager whether this feature is
 * writable here; if not, the change runs inside c.modify and is recorded as a MethodCall in model
 * history, otherwise the matching private method runs directly. The private methods edit the row
 * lists, honour the results.table.buffersize preference and finish with fireTableEvent, which may
 * rewrite the table file and notify the table update service. Filled reads go through
 * visitFilledData, which feeds cell positions to one of three collectors.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientManager.TransactionalOperation;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.TableFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ITableOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.TableUpdateService;
import com.zentaria.nativeutil.data.TableDataEvent;
import com.zentaria.nativeutil.data.TableDataEvent.TableEventType;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FileHeaderUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.NumberFormatUtil;
import com.zentaria.util.methods.StringArrayUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * isComplex depends only on whether the imaginary list is non-empty. Any path that clears that
 * list, such as one-argument setTableData or clearTableData, turns the table back into a real one.
 * Reading imaginary data on a real table, through getImag or the imaginary collectors, first fills
 * the list with zero rows.
 */
public class TableFeatureImpl extends ResultBaseFeatureImpl implements TableFeature {

    protected TableFeatureImpl() {
    }

    @Override 
    protected IOperation createOperation() {
        // The operation is stored on the feature with setOperation before initialize is called
        // with this feature, and that same object is returned.
        IOperation op = OperationManager.create(OperationType.TABLE, getOperationID());
        setOperation(op);
        ((ITableOperation) op).initialize(this);
        return op;
    }

    protected PropFeatureList createFeatureList() {
        return ModelFactory.eINSTANCE.createTableFeatureList();
    }

    @Override 
    protected EClass eStaticClass() {
        return ModelPackage.Literals.TABLE_FEATURE;
    }

    /**
     * eGet on a many-valued EMF feature hands back the stored list itself, so edits made through
     * it change the table without any TableDataEvent; the private methods below edit it this way
     * and fire the event themselves.
     */
    public EList<double[]> getRealData() {
        return (EList) eGet(ModelPackage.Literals.TABLE_FEATURE__REAL_DATA, true);
    }

    public EList<double[]> getImagData() {
        return (EList) eGet(ModelPackage.Literals.TABLE_FEATURE__IMAG_DATA, true);
    }

    @Override 
    public void doCreateDuplicate(ModelEntity duplicate) {
        // Auto table updates are switched off on the duplicate's model while it is filled, so the
        // events fired by setTableData on the copy do not reach the table update service; the
        // finally block restores the earlier setting even when a setter or the superclass call
        // throws.
        boolean old = duplicate.getModel().result().table().isAutoTableUpdates();
        try {
            duplicate.getModel().result().table().setAutoTableUpdates(false);
            ((TableFeatureImpl) duplicate).setColumnHeadersGen(getColumnHeadersGen());
            ((TableFeatureImpl) duplicate).setInputType(getInputType());
            ((TableFeatureImpl) duplicate).setNInput(getNInput());
            ((TableFeatureImpl) duplicate).setSolnum(getSolnum());
            ((TableFeatureImpl) duplicate).setT(getT());
            ((TableFeatureImpl) duplicate).setOuterSolnum(getOuterSolnum());
            // A complex source is copied with both matrices; the one-argument form would leave the
            // copy with an empty imaginary list, that is, real.
            if (isComplex()) {
                ((TableFeatureImpl) duplicate).setTableData(getReal(), getImag());
            } else {
                ((TableFeatureImpl) duplicate).setTableData(getReal());
            }
            ((TableFeatureImpl) duplicate).setFilledPColumnIndex(getFilledPColumnIndex());
            ((TableFeatureImpl) duplicate).setFilledPNames(getFilledPNames());
            ((TableFeatureImpl) duplicate).setFilledPDescriptions(getFilledPDescriptions());
            ((TableFeatureImpl) duplicate).setFilledPVals(getFilledPVals());
            ((TableFeatureImpl) duplicate).setHeaderData(getHeaderDataGen());
            ((TableFeatureImpl) duplicate).setFilledGen(isFilled());
            // The base-class copy runs last, still inside the window where updates are off.
            super.doCreateDuplicate(duplicate);
        } finally {
            duplicate.getModel().result().table().setAutoTableUpdates(old);
        }
    }

    @Override 
    public void createReset(PropFeature feature, boolean isTranslate) {
        // Only a translate reset copies the solution selection and filled metadata onto the
        // target, under the same suppressed-updates guard as doCreateDuplicate; unlike there, the
        // row data itself is not copied. createResetCommon runs in both cases.
        if (isTranslate) {
            TableFeatureImpl t = (TableFeatureImpl) feature;
            boolean old = t.getModel().result().table().isAutoTableUpdates();
            try {
                t.getModel().result().table().setAutoTableUpdates(false);
                t.setColumnHeadersGen(getColumnHeadersGen());
                t.setInputType(getInputType());
                t.setNInput(getNInput());
                t.setSolnum(getSolnum());
                t.setT(getT());
                t.setOuterSolnum(getOuterSolnum());
                t.setFilledPColumnIndex(getFilledPColumnIndex());
                t.setFilledPNames(getFilledPNames());
                t.setFilledPDescriptions(getFilledPDescriptions());
                t.setFilledPVals(getFilledPVals());
                t.setHeaderData(getHeaderDataGen());
                t.setFilledGen(isFilled());
            } finally {
                t.getModel().result().table().setAutoTableUpdates(old);
            }
        }
        createResetCommon(feature, isTranslate);
    }

    private String[] getDefaultColumnHeaders() {
        return getColumnHeaders("all");
    }

    public String[] getColumnHeaders() {
        // The format property is used only when it exists and has a value; otherwise "all" is
        // asked for, which returns the plain stored headers.
        return getColumnHeaders(hasProperty("format") && hasPropValue("format") ? getString("format") : "all");
    }

    /**
     * Only the "filled" format on a table whose filled flag is set, with both rows and cols
     * chosen, builds headers from the parameter metadata; every other combination returns the
     * stored headers unchanged.
     */
    public String[] getColumnHeaders(String what) {
        if (!"filled".equals(what) || !isFilled()) {
            return getColumnHeadersGen();
        }
        String rows = getString("rows");
        String cols = getString("cols");
        if ("none".equals(rows) || "none".equals(cols)) {
            return getColumnHeadersGen();
        }
        int dataCol = getInt("datacol");
        String[] names = getHeaderData();
        String[] pDesc = getFilledPNames();
        int colsPos = StringArrayUtil.indexOf(pDesc, cols);
        int rowsPos = StringArrayUtil.indexOf(pDesc, rows);
        String[] pDescs = getFilledPDescriptions();
        double[][] pVals = getFilledPVals();
        // One header for the rows parameter plus one per value of the cols parameter. Positions
        // are looked up in the names array but index the descriptions, so the two arrays must stay
        // parallel, as appendPData keeps them. Example: cols description p with values {x1, x2},
        // descr "data", datacol 1 and header data {u} give {rows description, "p=x1, u", "p=x2,
        // u"}, each value run through NumberFormatUtil.format.
        String[] filledColumnHeaders = new String[pVals[colsPos].length + 1];
        filledColumnHeaders[0] = pDescs[rowsPos];
        String d = "";
        String what2 = getString("descr");
        if ("data".equals(what2)) {
            // datacol is 1-based into the header data, hence the minus one.
            d = names[dataCol - 1];
        } else if ("manual".equals(what2)) {
            d = getString("descrmanual");
        }
        String d2 = "";
        // A blank description adds no suffix, so the headers then read just "p=x1".
        if (d.trim().length() > 0) {
            d2 = ", " + d;
        }
        for (int i = 0; i < pVals[colsPos].length; i++) {
            filledColumnHeaders[i + 1] = String.valueOf(pDescs[colsPos]) + "=" + NumberFormatUtil.format(pVals[colsPos][i]) + d2;
        }
        return filledColumnHeaders;
    }

    /**
     * Raw stored headers, possibly null; writeTableFile and removeColumnAt check for null before
     * use.
     */
    public String[] getColumnHeadersGen() {
        return (String[]) eGet(ModelPackage.Literals.TABLE_FEATURE__COLUMN_HEADERS, true);
    }

    /**
     * Fires HEADERS_CHANGED, which fireTableEvent may use to rewrite the table file;
     * setColumnHeadersGen stores the headers without any event.
     */
    public void setColumnHeaders(String[] h) {
        setColumnHeadersGen(h);
        fireTableEvent(new TableDataEvent(TableEventType.HEADERS_CHANGED, tag()));
    }

    public void setColumnHeadersGen(String[] h) {
        eSet(ModelPackage.Literals.TABLE_FEATURE__COLUMN_HEADERS, h);
    }

    public SOL_ANALYSIS_TYPES getInputType() {
        return (SOL_ANALYSIS_TYPES) eGet(ModelPackage.Literals.TABLE_FEATURE__INPUT_TYPE, true);
    }

    public void setInputType(SOL_ANALYSIS_TYPES inputType) {
        eSet(ModelPackage.Literals.TABLE_FEATURE__INPUT_TYPE, inputType);
    }

    public int[] getSolnum() {
        return (int[]) eGet(ModelPackage.Literals.TABLE_FEATURE__SOLNUM, true);
    }

    /**
     * Solution numbers and T are exclusive: setting one clears the other through its Gen setter,
     * and the Gen setters write their field without this clearing.
     */
    public void setSolnum(int[] solnum) {
        setTGen(null);
        setSolnumGen(solnum);
    }

    public void setSolnumGen(int[] solnum) {
        eSet(ModelPackage.Literals.TABLE_FEATURE__SOLNUM, solnum);
    }

    public int[] getOuterSolnum() {
        return (int[]) eGet(ModelPackage.Literals.TABLE_FEATURE__OUTER_SOLNUM, true);
    }

    public void setOuterSolnum(int[] solnum) {
        eSet(ModelPackage.Literals.TABLE_FEATURE__OUTER_SOLNUM, solnum);
    }

    public double[] getT() {
        return (double[]) eGet(ModelPackage.Literals.TABLE_FEATURE__T, true);
    }

    public void setT(double[] t) {
        setSolnumGen(null);
        setTGen(t);
    }

    public void setTGen(double[] t) {
        eSet(ModelPackage.Literals.TABLE_FEATURE__T, t);
    }

    /**
     * Count of leading columns that hold solution inputs: getFormattedRow may blank them, removing
     * one of them makes the table user defined, and visitFilledData starts reading data columns
     * after them.
     */
    public int getNInput() {
        return ((Integer) eGet(ModelPackage.Literals.TABLE_FEATURE__NINPUT, true)).intValue();
    }

    public void setNInput(int nInput) {
        eSet(ModelPackage.Literals.TABLE_FEATURE__NINPUT, Integer.valueOf(nInput));
    }

    /**
     * Never returns null: an unset list reads as an empty array, so callers can take its length
     * without a null check. The Gen getters return the raw value, which may be null.
     */
    public String[] getFilledPNames() {
        String[] filledPNames = getFilledPNamesGen();
        if (filledPNames != null) {
            return filledPNames;
        }
        return new String[0];
    }

    public String[] getFilledPNamesGen() {
        return (String[]) eGet(ModelPackage.Literals.TABLE_FEATURE__FILLED_PNAMES, true);
    }

    public void setFilledPNames(String[] filledPNames) {
        eSet(ModelPackage.Literals.TABLE_FEATURE__FILLED_PNAMES, filledPNames);
    }

    public String[] getFilledPDescriptions() {
        String[] filledPDescriptions = getFilledPDescriptionsGen();
        if (filledPDescriptions != null) {
            return filledPDescriptions;
        }
        return new String[0];
    }

    public String[] getFilledPDescriptionsGen() {
        return (String[]) eGet(ModelPackage.Literals.TABLE_FEATURE__FILLED_PDESCRIPTIONS, true);
    }

    public void setFilledPDescriptions(String[] filledPDescriptions) {
        eSet(ModelPackage.Literals.TABLE_FEATURE__FILLED_PDESCRIPTIONS, filledPDescriptions);
    }

    public double[][] getFilledPVals() {
        double[][] filledPVals = getFilledPValsGen();
        if (filledPVals != null) {
            return filledPVals;
        }
        return new double[0][0];
    }

    public double[][] getFilledPValsGen() {
        return (double[][]) eGet(ModelPackage.Literals.TABLE_FEATURE__FILLED_PVALS, true);
    }

    public void setFilledPVals(double[][] filledPVals) {
        eSet(ModelPackage.Literals.TABLE_FEATURE__FILLED_PVALS, filledPVals);
    }

    public String[] getHeaderData() {
        String[] headerData = getHeaderDataGen();
        if (headerData != null) {
            return headerData;
        }
        return new String[0];
    }

    public String[] getHeaderDataGen() {
        return (String[]) eGet(ModelPackage.Literals.TABLE_FEATURE__HEADER_DATA, true);
    }

    public void setHeaderData(String[] headerData) {
        eSet(ModelPackage.Literals.TABLE_FEATURE__HEADER_DATA, headerData);
    }

    public int[] getFilledPColumnIndex() {
        int[] filledPColumnIndex = getFilledPColumnIndexGen();
        if (filledPColumnIndex != null) {
            return filledPColumnIndex;
        }
        return new int[0];
    }

    public int[] getFilledPColumnIndexGen() {
        return (int[]) eGet(ModelPackage.Literals.TABLE_FEATURE__FILLED_PCOLUMN_INDEX, true);
    }

    public void setFilledPColumnIndex(int[] filledPColumnIndex) {
        eSet(ModelPackage.Literals.TABLE_FEATURE__FILLED_PCOLUMN_INDEX, filledPColumnIndex);
    }

    // Splits a flat index into one index per parameter, skipping the row and column parameters (marked -1).
    private int[] getFixedIndices(int index, String rows, String cols) {
        String[] pName = getFilledPNames();
        double[][] pVal = getFilledPVals();
        int row = StringArrayUtil.indexOf(pName, rows);
        int col = StringArrayUtil.indexOf(pName, cols);
        int[] indices = new int[pName.length];
        int[] dim = new int[pName.length];
        // Strides are built from the last parameter backwards, skipping the rows and cols
        // parameters, so later parameters vary fastest. Example: names {a, b, c, d} with rows b
        // and cols d, a having 2 values and c 3: dim[2] = 1 and dim[0] = 3; index 4 gives a = (4 /
        // 3) % 2 = 1 and c = 4 % 3 = 1, so the result is {1, -1, 1, -1}.
        int lastDim = -1;
        for (int i = dim.length - 1; i >= 0; i--) {
            if (i == row || i == col) {
                continue;
            } else {
                if (lastDim == -1) {
                    dim[i] = 1;
                } else {
                    dim[i] = dim[lastDim] * pVal[lastDim].length;
                }
                lastDim = i;
            }
        }
        for (int i2 = 0; i2 < pName.length; i2++) {
            if (i2 == row || i2 == col) {
                indices[i2] = -1;
            } else {
                indices[i2] = (index / dim[i2]) % pVal[i2].length;
            }
        }
        return indices;
    }

    public boolean isFilled() {
        return ((Boolean) eGet(ModelPackage.Literals.TABLE_FEATURE__FILLED, true)).booleanValue();
    }

    /**
     * Switching off clears every piece of filled metadata and puts the grid selectors (format,
     * datacol, rows, cols, param) back to their defaults, so the selectors no longer name
     * parameters that are gone; switching on only sets the flag, and the metadata has to come from
     * addPData.
     */
    public void setFilled(boolean filled) {
        if (!filled) {
            setFilledGen(filled);
            setFilledPColumnIndex(null);
            setFilledPNames(null);
            setFilledPDescriptions(null);
            setFilledPVals(null);
            setHeaderData(null);
            set("format", "all");
            set("datacol", 1);
            set("rows", "none");
            set("cols", "none");
            set("param", 1);
            return;
        }
        setFilledGen(filled);
    }

    public void setFilledGen(boolean filled) {
        eSet(ModelPackage.Literals.TABLE_FEATURE__FILLED, Boolean.valueOf(filled));
    }

    public void addColumns(final String[] columnHeaders, final double[][] columnData) {
        // Shared pattern of the public mutators: without a client manager, or when this feature is
        // writable in the current context, the private method runs directly and nothing is logged
        // here. Otherwise the work runs inside c.modify on the object it passes in; the MethodCall
        // is built before the change but logged only after the change returns, so a call that
        // throws leaves no history entry.
        final ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "addColumns", columnHeaders, columnData);
                    }
                    object.appendColumns(columnHeaders, columnData);
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            appendColumns(columnHeaders, columnData);
        }
    }

    /**
     * Complex variant with the same routing; the columns go through appendComplexColumns, where a
     * null imaginary part is allowed.
     */
    public void addColumns(final String[] columnHeaders, final double[][] columnDataReal, final double[][] columnDataImag) {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "addColumns", columnHeaders, columnDataReal, columnDataImag);
                    }
                    object.appendComplexColumns(columnHeaders, columnDataReal, columnDataImag);
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            appendComplexColumns(columnHeaders, columnDataReal, columnDataImag);
        }
    }

    /**
     * Adds one real row; on a complex table appendRow pairs it with a zero imaginary row of the
     * same length.
     */
    public void addRow(final double[] rowData) {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "addRow", rowData);
                    }
                    object.appendRow(rowData);
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            appendRow(rowData);
        }
    }

    /**
     * Adds a row together with its imaginary part; appendRowPair rejects parts of different
     * lengths before changing anything.
     */
    public void addRow(final double[] rowDataReal, final double[] rowDataImag) {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "addRow", rowDataReal, rowDataImag);
                    }
                    object.appendRowPair(rowDataReal, rowDataImag);
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            appendRowPair(rowDataReal, rowDataImag);
        }
    }

    public double[][] getReal() {
        return getRealMatrix();
    }

    public double[][] getFilledReal() {
        return getFilledRealMatrix();
    }

    public double[][] getImag() {
        return getImagMatrix();
    }

    public double[][] getFilledImag() {
        return getFilledImagMatrix();
    }

    /**
     * An index at or past the real row count raises Row_index_out_of_bounds.
     */
    public double[] getRealRow(int rowIndex) {
        return getRealRowData(rowIndex);
    }

    public double[] getImagRow(int rowIndex) {
        // Reads from the imaginary list, which is empty for a real table, so any non-negative
        // index then fails the bound check; a negative index passes the check and is left to the
        // list.
        return newApi(rowIndex);
    }

    /**
     * Clearing also makes the table user defined, drops all headers and fires TABLE_RELOADED.
     */
    public void clearTableData() {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "clearTableData", new Object[0]);
                    }
                    object.clearData();
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            clearData();
        }
    }

    /**
     * Real-only data: the imaginary list is emptied, so the table becomes real even if it was
     * complex before.
     */
    public void setTableData(final double[][] tableData) {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "setTableData", (Object) tableData);
                    }
                    object.setRealTableData(tableData);
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            setRealTableData(tableData);
        }
    }

    /**
     * Both matrices must have the same row count when both are given; more rows than the buffer
     * size keeps only the newest ones of each.
     */
    public void setTableData(final double[][] tableDataReal, final double[][] tableDataImag) {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "setTableData", tableDataReal, tableDataImag);
                    }
                    object.setComplexTableData(tableDataReal, tableDataImag);
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            setComplexTableData(tableDataReal, tableDataImag);
        }
    }

    /**
     * round is passed through as the floatString choice; the "filled" format returns the grid view
     * instead of the raw rows.
     */
    public String[][] getTableData(boolean round) {
        return getFormattedTable(round);
    }

    /**
     * Formats one raw row; with filterstringdata on, input columns of rows between row steps come
     * back as empty strings.
     */
    public String[] getTableRow(int rowIndex, boolean round) {
        return getFormattedRow(rowIndex, round);
    }

    /**
     * Counts real rows only; the imaginary list is not consulted.
     */
    public int getNRows() {
        return getRowCount();
    }

    public boolean isComplex() {
        return hasImagData();
    }

    /**
     * An index outside 0 to getNRows() - 1 is ignored without error.
     */
    public void removeRow(final int num) {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "removeRow", Integer.valueOf(num));
                    }
                    object.removeRowAt(num);
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            removeRowAt(num);
        }
    }

    /**
     * Out-of-range column numbers are ignored; removing one of the first getNInput() columns also
     * makes the table user defined.
     */
    public void removeColumn(final int columnNumber) {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "removeColumn", Integer.valueOf(columnNumber));
                    }
                    object.removeColumnAt(columnNumber);
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            removeColumnAt(columnNumber);
        }
    }

    /**
     * Same result as save(fileName, true): getReferenceList writes with finite-digit rounding on.
     */
    public void save(final String fileName) {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "save", fileName);
                    }
                    object.getReferenceList(fileName);
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            getReferenceList(fileName);
        }
    }

    /**
     * round selects the rounded formatting of every value written to the file.
     */
    public void save(final String fileName, final boolean round) {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "save", fileName, Boolean.valueOf(round));
                    }
                    object.writeTableFile(fileName, round);
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            writeTableFile(fileName, round);
        }
    }

    /**
     * Appends parameter metadata after what is already stored; duplicate names are stored again,
     * not merged.
     */
    public void addPData(final String[] pNames, final String[] pDescr, final double[][] pVal, final int[] colIndex) {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "addPData", pNames, pDescr, pVal, colIndex);
                    }
                    object.appendPData(pNames, pDescr, pVal, colIndex);
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            appendPData(pNames, pDescr, pVal, colIndex);
        }
    }

    /**
     * Fires TABLE_RELOADED and marks the feature BUILT through collectChoiceDependents; the rows
     * themselves are not touched.
     */
    public void update() {
        collectChoiceDependents();
    }

    /**
     * Returns null for an unfilled table; otherwise labels whose 1-based position is the param
     * value that selects that slice.
     */
    public String[] getFilledFixedDescriptions(String rows, String cols) {
        return buildFixedDescriptions(rows, cols);
    }

    /**
     * Resets the solution selection and the filled state through resetFeature, detaching the table
     * from its input settings.
     */
    public void makeUserDefined() {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "makeUserDefined", new Object[0]);
                    }
                    object.resetFeature();
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            resetFeature();
        }
    }

    /**
     * param3 is the 1-based data column inside each header-data block after the input columns, and
     * param4 the 1-based fixed-parameter combination.
     */
    public PostData copyFilledToPostData(String param1, String param2, int param3, int param4, boolean complex) {
        return copyFilledData(param1, param2, param3, param4, complex);
    }

    /**
     * Asks for "all", which gives the stored headers whatever the format property says; on the
     * remote path the return value is also recorded in the MethodCall.
     */
    public String[] getAllColumnHeaders() {
        ClientManager c = ClientServerUtil.getClientManager();
        String[] ret;
        if (c != null && !c.isWritable(this)) {
            ret = (String[]) c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "getAllColumnHeaders", new Object[0]);
                    }
                    String[] tmp = object.getDefaultColumnHeaders();
                    if (h.shouldLog()) {
                        m.setReturn(tmp);
                        ((HistoryImpl) h).log(m);
                    }
                    return tmp;
                }
            });
        } else {
            ret = getDefaultColumnHeaders();
        }
        return ret;
    }

    /**
     * Reading and parsing happen in hasPropertyDefined; every failure there surfaces as an
     * FlException.
     */
    public void importData(final String fileName) {
        ClientManager c = ClientServerUtil.getClientManager();
        if (c != null && !c.isWritable(this)) {
            c.modify(this, new TransactionalOperation<TableFeatureImpl>() {

                public Object execute(TableFeatureImpl object) {
                    History h = object.getModel().hist();
                    MethodCall m = null;
                    if (h.shouldLog()) {
                        m = new MethodCall(TableFeatureImpl.this, "importData", fileName);
                    }
                    object.hasPropertyDefined(fileName);
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(m);
                    }
                    return null;
                }
            });
        } else {
            hasPropertyDefined(fileName);
        }
    }

    /**
     * Parses a text file whose values are separated by spaces, commas, semicolons or tabs into the
     * table, replacing everything in it. Lines starting with % after trimming are skipped, while
     * an empty line still becomes a row with no tokens. The file is resolved against the model by
     * ModelInternalUtil.getExistingFileOrThrow.
     */
    void hasPropertyDefined(String fileName) {
        ArrayList array = new ArrayList();
        BufferedReader br = null;
        try {
            try {
                br = new BufferedReader(new FileReader(ModelInternalUtil.getExistingFileOrThrow(fileName, getModel())));
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    } else if (!line.trim().startsWith("%")) {
                        FlStringList strings = new FlStringList();
                        StringTokenizer st = new StringTokenizer(line, " ,;\t");
                        while (st.hasMoreTokens()) {
                            strings.add(st.nextToken());
                        }
                        array.add(strings.toArray());
                    }
                }
            } finally {
                if (br != null) {
                    br.close();
                }
            }
        } catch (IOException ex2) {
            // Read errors are wrapped unchanged; the inner finally has already closed the reader.
            throw new FlException(ex2);
        }
        // The widest row sets the column count. Example: lines "1 2 3" and "4,5" give 3 columns,
        // and the second row becomes {4, 5, NaN}.
        int maxRowCols = 0;
        Iterator it = array.iterator();
        while (it.hasNext()) {
            maxRowCols = Math.max(maxRowCols, ((String[]) it.next()).length);
        }
        ComplexNumber[][] parsedTab = null;
        try {
            parsedTab = ParseUtil.parseComplexTable((String[][]) array.toArray(new String[0][]));
        } catch (FlException ex) {
            // Parse errors lose their detail and are reported as Failed_to_load_file with the file
            // name.
            FlException exc = new FlException("Failed_to_load_file");
            exc.addParameterPair("Filename", fileName);
            throw exc;
        }
        boolean hasImagData = false;
        double[][] realData = new double[parsedTab.length][];
        double[][] imagData = new double[parsedTab.length][];
        for (int r = 0; r < parsedTab.length; r++) {
            realData[r] = new double[maxRowCols];
            imagData[r] = new double[maxRowCols];
            int columns = parsedTab[r].length;
            for (int c2 = 0; c2 < columns; c2++) {
                realData[r][c2] = parsedTab[r][c2].getReal();
                imagData[r][c2] = parsedTab[r][c2].getImag();
                // Once any imaginary part is non-zero the flag stays true; the expression equals
                // hasImagData || imagData[r][c2] != 0.
                hasImagData = (!hasImagData && imagData[r][c2] == 0.0d) ? false : true;
            }
            // Shorter rows are padded with NaN.
            for (int c3 = columns; c3 < maxRowCols; c3++) {
                realData[r][c3] = Double.NaN;
                imagData[r][c3] = 0.0d;
            }
        }
        // With all imaginary parts zero the table is loaded as real.
        if (!hasImagData) {
            imagData = (double[][]) null;
        }
        // Each header is the string FlLocale returns for Column followed by a 1-based number,
        // giving one header per column of the widest row.
        String[] columnHeaders = new String[maxRowCols];
        for (int i = 0; i < maxRowCols; i++) {
            columnHeaders[i] = String.valueOf(FlLocale.getString("Column")) + " " + (i + 1);
        }
        // makeUserDefined goes first: it clears the filled state and solution settings, so the new
        // headers and rows are not read through old parameter metadata. All three calls are the
        // public ones and go through the client manager routing again.
        makeUserDefined();
        setColumnHeaders(columnHeaders);
        setTableData(realData, imagData);
    }

    /**
     * Needs a filled table whose parameters include both names. The last grid argument given to
     * PostData holds the rows and cols parameter value arrays, in that order, and the data is the
     * single series the collector built. The boolean goes unchanged to FilledSeriesCollector,
     * where true reads the real list and false the imaginary one.
     */
    private PostData copyFilledData(String rows, String cols, int dataCol, int solnum, boolean complex) {
        String[] pNames = getFilledPNames();
        if (!isFilled() || !ArrayUtil.contains(pNames, rows) || !ArrayUtil.contains(pNames, cols)) {
            throw new FlException("Table_does_not_contain_filled_data");
        } else {
            PostData data = new PostData(2, 2);
            FilledSeriesCollector collector = new FilledSeriesCollector(complex);
            visitFilledData(rows, cols, dataCol, solnum, collector);
            String[] pNames2 = getFilledPNames();
            int rowPos = StringArrayUtil.indexOf(pNames2, rows);
            int colPos = StringArrayUtil.indexOf(pNames2, cols);
            double[][] pVal = getFilledPVals();
            data.setGrid(new double[2], new double[2], 2, new int[2], new double[][]{pVal[rowPos], pVal[colPos]});
            data.setData(new double[][]{collector.getValues()});
            return data;
        }
    }

    /**
     * Lists the fixed-parameter slices as "name=value" labels built from names, not descriptions.
     * No fixed parameter gives an empty array, one gives its labels unnumbered, and several give
     * their cartesian product numbered from 1 with the last parameter varying fastest, as in
     * getFixedIndices. Example: fixed a {x1, x2} and c {y1, y2, y3} give "1: a=x1, c=y1" through
     * "6: a=x2, c=y3", and label 5 (a=x2, c=y2) is the slice that param 5 selects.
     */
    private String[] buildFixedDescriptions(String rows, String cols) {
        if (!isFilled()) {
            return null;
        }
        String[] pNames = getFilledPNames();
        int rowPos = StringArrayUtil.indexOf(pNames, rows);
        int colPos = StringArrayUtil.indexOf(pNames, cols);
        double[][] pVal = getFilledPVals();
        int nFixedDim = pNames.length;
        if (rowPos >= 0) {
            nFixedDim--;
        }
        if (colPos >= 0) {
            nFixedDim--;
        }
        if (nFixedDim == 0) {
            return new String[0];
        }
        String[][] filledFixedDescriptions = new String[nFixedDim][];
        int cnt = 0;
        for (int i = 0; i < pNames.length; i++) {
            if (i == rowPos || i == colPos) {
                continue;
            } else {
                filledFixedDescriptions[cnt] = new String[pVal[i].length];
                for (int j = 0; j < pVal[i].length; j++) {
                    filledFixedDescriptions[cnt][j] = String.valueOf(pNames[i]) + "=" + NumberFormatUtil.format(pVal[i][j]);
                }
                cnt++;
            }
        }
        String[] lastDescr = filledFixedDescriptions[0];
        if (filledFixedDescriptions.length <= 1) {
            return lastDescr;
        }
        // Builds every combination of the fixed parameter values.
        FlStringList l = new FlStringList();
        for (int i2 = 1; i2 < filledFixedDescriptions.length; i2++) {
            // l is emptied at the start of each round; clone gives lastDescr its own array before
            // that happens.
            l.setSize(0);
            String[] previous = lastDescr;
            for (String s : previous) {
                l.addAll(StringArrayUtil.prefixAll(String.valueOf(s) + ", ", filledFixedDescriptions[i2]));
            }
            lastDescr = l.toArray().clone();
        }
        String[] answer = l.toArray();
        for (int k = 0; k < answer.length; k++) {
            answer[k] = String.valueOf(k + 1) + ": " + answer[k];
        }
        return answer;
    }

    /**
     * Saves with rounding on; save(fileName) lands here.
     */
    private void getReferenceList(String fileName) {
        writeTableFile(fileName, true);
    }

    /**
     * Opening and closing a FileWriter on the name first tests that it can be written, which also
     * creates or empties that file; a failure there is reported with the feature's display name.
     * The real write goes to the file from ModelInternalUtil.createFile, and saveFile is called
     * after it is closed. A file that FlFileTypes accepts as CSV gets comma-separated output; any
     * other gets columns padded with spaces.
     */
    private void writeTableFile(String fileName, boolean useFiniteDigits) {
        try {
            new FileWriter(new File(fileName)).close();
        } catch (IOException e) {
            FlException exc = new FlException("Cannot_open_file_for_writing");
            exc.addParameterPair("Filename", fileName);
            exc.addParameterPair("Feature", getDisplayString());
            throw exc;
        }
        File f = ModelInternalUtil.createFile(fileName);
        boolean isDec = new FlFileTypes(FlFileTypes.Type.CSV).accept(f);
        BufferedWriter output = null;
        try {
            output = new BufferedWriter(new FileWriter(f));
            String modelName = ModelInternalUtil.getFileName(getModel());
            ArrayList<String[]> col1commentLines = new ArrayList<>();
            col1commentLines.add(new String[]{"Model", modelName});
            col1commentLines.add(new String[]{"Version", FlVersion.currentVersion().getFullName()});
            // Dates use US month names whatever the default locale is.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM d yyyy, HH:mm", Locale.US);
            col1commentLines.add(new String[]{"Date", formatter.format(new Date())});
            col1commentLines.add(new String[]{"Table", String.valueOf(getDisplayString()) + " - " + comments()});
            FileHeaderUtil.writeCommentHeader(output, col1commentLines, isDec);
            String[] headers = getColumnHeaders();
            if (headers == null) {
                headers = new String[0];
            }
            // Padding width per column in the text format; complex cells hold two numbers, so they
            // get twice the width.
            int columnWidth = 25;
            if (isComplex()) {
                columnWidth = 50;
            }
            int fillsize = 0;
            if (headers.length > 0) {
                output.write("% ");
            }
            // Every header except the last is written here; the last one ends the line below. In
            // CSV, headers containing a comma are wrapped in double quotes (char 34), and no comma
            // precedes the first header.
            for (int i = 0; i < headers.length - 1; i++) {
                if (isDec && i > 0) {
                    output.write(",");
                }
                boolean quotes = isDec && headers[i].contains(",");
                if (quotes) {
                    output.write(34);
                }
                output.write(headers[i]);
                if (quotes) {
                    output.write(34);
                }
                if (!isDec) {
                    // The first header shares the line with the "% " prefix, so its padding counts
                    // those two characters. Example: a first header x gets 22 spaces, reaching
                    // width 25.
                    int firstfill = headers[i].length();
                    if (i == 0) {
                        firstfill += 2;
                    }
                    for (int j = firstfill; j < columnWidth; j++) {
                        output.append(' ');
                    }
                }
            }
            if (headers.length > 0) {
                if (headers.length > 1 && isDec) {
                    output.write(",");
                }
                output.write(headers[headers.length - 1]);
                output.write("\n");
            }
            // Headers and rows both follow the format property, so a "filled" format writes the
            // grid view; no newline follows the last row.
            String[][] realData = getTableData(useFiniteDigits);
            for (int row = 0; row < realData.length; row++) {
                for (int col = 0; col < realData[row].length - 1; col++) {
                    output.write(realData[row][col]);
                    if (!isDec) {
                        for (int fillsize2 = realData[row][col].length(); fillsize2 < columnWidth; fillsize2++) {
                            output.append(' ');
                        }
                    } else {
                        output.append(',');
                    }
                }
                if (realData[row].length > 0) {
                    output.write(realData[row][realData[row].length - 1]);
                    if (row != realData.length - 1) {
                        output.write("\n");
                    }
                }
            }
            output.flush();
        } catch (IOException e3) {
            FlException exc2 = new FlException("Failed_to_write_data_file");
            exc2.addParameterPair("Filename", fileName);
            throw exc2;
        } finally {
            // Close failures are ignored; write failures become Failed_to_write_data_file with the
            // file name.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e4) {
                }
            }
        }
        ModelInternalUtil.saveFile(f, fileName);
    }

    private double[][] getRealMatrix() {
        return ArrayUtil.toMatrix(getRealData());
    }

    /**
     * Uses the current grid selectors rows, cols, datacol and param from the properties; column 0
     * of the result holds the rows parameter values.
     */
    private double[][] getFilledRealMatrix() {
        if (isFilled()) {
            FilledMatrixCollector collector = new FilledMatrixCollector(true);
            visitFilledData(getString("rows"), getString("cols"), getInt("datacol"), getInt("param"), collector);
            return collector.getValues();
        }
        throw new FlException("Table_does_not_contain_filled_data");
    }

    private double[][] getImagMatrix() {
        // On a real table ensureImagData first adds a zero row per real row, so isComplex returns
        // true after this call, and no event is fired for that change.
        ensureImagData();
        return ArrayUtil.toMatrix(getImagData());
    }

    private double[][] getFilledImagMatrix() {
        if (isFilled()) {
            FilledMatrixCollector collector = new FilledMatrixCollector(false);
            visitFilledData(getString("rows"), getString("cols"), getInt("datacol"), getInt("param"), collector);
            return collector.getValues();
        }
        throw new FlException("Table_does_not_contain_filled_data");
    }

    private int getRowCount() {
        return getRealData().size();
    }

    /**
     * Headers are cleared through the Gen setter, so no HEADERS_CHANGED event is fired;
     * TABLE_RELOADED covers the whole change.
     */
    private void clearData() {
        makeUserDefined();
        getImagData().clear();
        getRealData().clear();
        setColumnHeadersGen(new String[0]);
        fireTableEvent(new TableDataEvent(TableEventType.TABLE_RELOADED, tag()));
    }

    private void resetFeature() {
        // setSolnum(null) also clears T. setNInput(0) leaves no leading columns counted as inputs,
        // so visitFilledData afterwards returns an empty grid.
        setSolnum(null);
        setInputType(SOL_ANALYSIS_TYPES.NONE);
        set("outerinput", "none");
        setSolnum(null);
        setNInput(0);
        set("showrowstep", 1);
        set("filterstringdata", false);
        setFilled(false);
    }

    private double[] newApi(int rowIndex) {
        if (rowIndex < getImagData().size()) {
            return getImagData().get(rowIndex);
        }
        throw new FlException("Row_index_out_of_bounds");
    }

    private double[] getRealRowData(int rowIndex) {
        if (rowIndex < getRealData().size()) {
            return getRealData().get(rowIndex);
        }
        throw new FlException("Row_index_out_of_bounds");
    }

    private void setRealTableData(double[][] tableData) {
        // A null imaginary matrix makes setComplexTableData leave the imaginary list empty.
        setComplexTableData(tableData, (double[][]) null);
    }

    private void setComplexTableData(double[][] tableDataReal, double[][] tableDataImag) {
        EList<double[]> imagData = getImagData();
        imagData.clear();
        // Example: a buffer size of 1000 with 1500 rows keeps rows 500 to 1499 of both the
        // imaginary and the real matrix, so their rows stay aligned.
        int bufferSize = Preferences.getInstance().getIntegerPreference("results.table.buffersize");
        if (tableDataImag != null) {
            if (tableDataReal != null && tableDataReal.length != tableDataImag.length) {
                throw new FlException("Size_of_real_and_imaginary_data_does_not_match");
            } else if (tableDataImag.length > bufferSize) {
                // Only the last bufferSize rows are kept.
                for (int i = tableDataImag.length - bufferSize; i < tableDataImag.length; i++) {
                    imagData.add(tableDataImag[i]);
                }
            } else {
                imagData.addAll(Arrays.asList(tableDataImag));
            }
        }
        EList<double[]> realData = getRealData();
        realData.clear();
        // Null or empty real data leaves the real list empty; a single DATA_CHANGED event follows
        // either way.
        if (tableDataReal == null || tableDataReal.length <= 0) {
            realData.clear();
        } else if (tableDataReal.length > bufferSize) {
            for (int i2 = tableDataReal.length - bufferSize; i2 < tableDataReal.length; i2++) {
                realData.add(tableDataReal[i2]);
            }
        } else {
            realData.addAll(Arrays.asList(tableDataReal));
        }
        fireTableEvent(new TableDataEvent(TableEventType.DATA_CHANGED, tag()));
    }

    private void removeRowAt(int num) {
        if (num < 0 || num >= getNRows()) {
            return;
        }
        // Removing a row breaks the filled grid layout, so the filled metadata is dropped first.
        setFilled(false);
        if (isComplex()) {
            getImagData().remove(num);
        }
        getRealData().remove(num);
        fireTableEvent(new TableDataEvent(TableEventType.ROW_REMOVED, tag(), num));
    }

    private void removeColumnAt(int columnNumber) {
        String[] headers = getColumnHeaders();
        // getColumnHeaders() bounds the column number; removeColumnFrom leaves rows that are too
        // short to have that column as they are.
        if (headers == null || columnNumber < 0 || columnNumber >= headers.length) {
            return;
        }
        setFilled(false);
        // makeUserDefined sets getNInput() to 0, so no remaining column counts as an input
        // afterwards.
        if (columnNumber < getNInput()) {
            makeUserDefined();
        }
        String[] newHeaders = new String[headers.length - 1];
        // Example: headers {a, b, c} with columnNumber 1 give {a, c}: the first copy takes index
        // 0, the second copies from index 2 onward.
        System.arraycopy(headers, 0, newHeaders, 0, columnNumber);
        System.arraycopy(headers, columnNumber + 1, newHeaders, columnNumber, newHeaders.length - columnNumber);
        setColumnHeaders(newHeaders);
        if (isComplex()) {
            removeColumnFrom(getImagData(), columnNumber);
        }
        removeColumnFrom(getRealData(), columnNumber);
        fireTableEvent(new TableDataEvent(TableEventType.DATA_CHANGED, tag()));
    }

    private void removeColumnFrom(EList<double[]> list, int columnNumber) {
        if (list.size() <= 0) {
            return;
        }
        int r = 0;
        while (r < list.size()) {
            double[] row = list.get(r);
            // Only rows long enough to contain the column are rebuilt; null rows are skipped.
            if (row != null && row.length > columnNumber) {
                double[] newRow = new double[row.length - 1];
                System.arraycopy(row, 0, newRow, 0, columnNumber);
                System.arraycopy(row, columnNumber + 1, newRow, columnNumber, newRow.length - columnNumber);
                list.set(r, newRow);
            }
            r++;
        }
    }

    private boolean hasImagData() {
        EList<double[]> imagData = getImagData();
        // A null list counts as no imaginary data.
        return (imagData == null || imagData.size() == 0) ? false : true;
    }

    private String[] getFormattedRow(int rowIndex, boolean floatString) {
        double[] data = getRealRow(rowIndex);
        String[] rowData = new String[data != null ? data.length : 0];
        int startCol = 0;
        // With filterstringdata on, only every showrowstep-th row shows its first getNInput()
        // cells; the others get empty strings there. Example: showrowstep 3 shows them in rows 0,
        // 3 and 6.
        if (getBoolean("filterstringdata") && rowIndex % getInt("showrowstep") != 0) {
            startCol = getNInput();
            for (int k = 0; k < startCol; k++) {
                rowData[k] = "";
            }
        }
        // Complex cells use ParseUtil.formatComplex with i as the imaginary unit; the row length
        // comes from the real row, so the imaginary row must be at least as long.
        if (isComplex()) {
            double[] imagData = getImagRow(rowIndex);
            for (int k2 = startCol; k2 < rowData.length; k2++) {
                rowData[k2] = ParseUtil.formatComplex(data[k2], imagData[k2], "i", floatString);
            }
        } else if (floatString) {
            for (int k3 = startCol; k3 < rowData.length; k3++) {
                rowData[k3] = StringArrayUtil.formatDouble(data[k3]);
            }
        } else {
            for (int k4 = startCol; k4 < rowData.length; k4++) {
                rowData[k4] = ParseUtil.formatReal(data[k4]);
            }
        }
        return rowData;
    }

    /**
     * Same formatting choice as getFormattedRow, for one cell and without the input-column filter.
     */
    private String getFormattedValue(int rowIndex, int colIndex, boolean floatString) {
        double[] data = getRealRow(rowIndex);
        if (isComplex()) {
            double[] imagData = getImagRow(rowIndex);
            return ParseUtil.formatComplex(data[colIndex], imagData[colIndex], "i", floatString);
        } else if (floatString) {
            return StringArrayUtil.formatDouble(data[colIndex]);
        } else {
            return ParseUtil.formatReal(data[colIndex]);
        }
    }

    private String[][] getFormattedTable(boolean floatString) {
        // A "filled" format on an unfilled table falls back to the raw rows inside
        // getFilledFormattedTable.
        if ("filled".equals(getString("format"))) {
            return getFilledFormattedTable(floatString);
        }
        return getFormattedRows(floatString);
    }

    private String[][] getFormattedRows(boolean floatString) {
        // The row count comes from the real list, and each row goes through getFormattedRow, so
        // the input-column filter applies here.
        int nRows = getRealData().size();
        String[][] formattedTable = new String[nRows][];
        for (int i = 0; i < nRows; i++) {
            formattedTable[i] = getFormattedRow(i, floatString);
        }
        return formattedTable;
    }

    private String[][] getFilledFormattedTable(boolean floatString) {
        if (!isFilled()) {
            return getFormattedRows(floatString);
        }
        String rows = getString("rows");
        String cols = getString("cols");
        int dataCol = getInt("datacol");
        // param selects the fixed-parameter slice, numbered as in getFilledFixedDescriptions.
        int dataSet = getInt("param");
        FilledTextCollector collector = new FilledTextCollector(floatString);
        visitFilledData(rows, cols, dataCol, dataSet, collector);
        return collector.getValues();
    }

    // Walks the filled grid spanned by the two given parameters and hands each cell's source row and column to the visitor.
    private void visitFilledData(String outerParam, String innerParam, int useColumn, int startrow, FilledCellVisitor visitor) {
        // No input columns means no grid: the visitor gets size 0 by 0 and no cells, as it also
        // does for an unknown rows or cols name.
        if (getNInput() <= 0) {
            visitor.setSize(0, 0);
            return;
        }
        String[] pNames = getFilledPNames();
        double[][] pVal = getFilledPVals();
        int[] dims = new int[pVal.length];
        for (int l = 0; l < dims.length; l++) {
            dims[l] = pVal[l].length;
        }
        int[] colIndex = getFilledPColumnIndex();
        int rows = 0;
        int cols = 0;
        int rowPos = StringArrayUtil.indexOf(pNames, outerParam);
        int colPos = StringArrayUtil.indexOf(pNames, innerParam);
        if (rowPos < 0 || colPos < 0) {
            visitor.setSize(0, 0);
            return;
        }
        int rows2 = pVal[rowPos].length;
        int cols2 = pVal[colPos].length + 1;
        int rowOffset = 0;
        int colOffset = 0;
        // dim holds two interleaved stride sets. Parameters with colIndex >= 0 step through list
        // rows, with strides starting at 1; the others step through columns, with strides starting
        // at the header data count (at least 1), so each combination owns a block of that many
        // columns and useColumn picks one within it. In both sets later parameters vary fastest.
        int[] dim = new int[dims.length];
        Arrays.fill(dim, 0);
        int lastParamDim = -1;
        int lastColsDim = -1;
        for (int i = dim.length - 1; i >= 0; i--) {
            if (colIndex[i] >= 0) {
                if (lastColsDim == -1) {
                    dim[i] = 1;
                } else {
                    dim[i] = dim[lastColsDim] * dims[lastColsDim];
                }
                lastColsDim = i;
            } else {
                if (lastParamDim == -1) {
                    dim[i] = Math.max(getHeaderData().length, 1);
                } else {
                    dim[i] = dim[lastParamDim] * dims[lastParamDim];
                }
                lastParamDim = i;
            }
        }
        // startrow is the 1-based param value, turned here into the 0-based slice index for the
        // fixed parameters.
        int[] indices = getFixedIndices(startrow - 1, outerParam, innerParam);
        if (indices.length != dims.length) {
            throw new RuntimeException("Not enough fixed indices");
        }
        // Fixed parameters move the whole grid: column-wise ones shift the column, row-wise ones
        // the list row. The extra conditions rule out the rows and cols parameters themselves,
        // whose fixed index is -1.
        for (int i2 = 0; i2 < dims.length; i2++) {
            if (colIndex[i2] < 0 && ((i2 != rowPos || colIndex[rowPos] >= 0) && (i2 != colPos || colIndex[colPos] >= 0))) {
                colOffset += dim[i2] * indices[i2];
            } else if (colIndex[i2] >= 0 && ((i2 != rowPos || colIndex[rowPos] < 0) && (i2 != colPos || colIndex[colPos] < 0))) {
                rowOffset += dim[i2] * indices[i2];
            }
        }
        // The extra grid column holds the rows parameter values that setRow writes; cells fill
        // columns 1 onward.
        visitor.setSize(rows2, cols2);
        visitor.setRow(pVal[rowPos]);
        // Example: a with 3 values and colIndex 0, b with 2 values and colIndex -1, header data of
        // length 2, getNInput() 1, rows a, cols b, useColumn 1: dim is {1, 2} and startcol 1, so
        // grid cell (r, k + 1) reads list row r, column 1 + 2k, and grid columns 1 and 2 read
        // table columns 1 and 3.
        int startcol = (getNInput() + useColumn) - 1;
        for (int row2 = 0; row2 < rows2; row2++) {
            for (int col2 = 0; col2 < cols2 - 1; col2++) {
                int data1 = 0 + rowOffset;
                int data2 = 0 + startcol + colOffset;
                if (colIndex[rowPos] >= 0) {
                    data1 += row2 * dim[rowPos];
                } else {
                    data2 += row2 * dim[rowPos];
                }
                if (colIndex[colPos] >= 0) {
                    data1 += col2 * dim[colPos];
                } else {
                    data2 += col2 * dim[colPos];
                }
                visitor.setCell(row2, col2 + 1, data1, data2);
            }
        }
    }

    private void appendPData(String[] names, String[] descriptions, double[][] values, int[] columnIndex) {
        // All four arrays must be equally long (descriptions only when given), so the stored
        // arrays stay parallel; a null description array reuses the names.
        if (names.length != values.length || names.length != columnIndex.length || (descriptions != null && names.length != descriptions.length)) {
            throw new IllegalArgumentException("P data input must have same length");
        }
        String[] oldNames = getFilledPNames();
        setFilledPNames(StringArrayUtil.concat(oldNames, names));
        String[] oldDes = getFilledPDescriptions();
        if (descriptions == null) {
            descriptions = names;
        }
        setFilledPDescriptions(StringArrayUtil.concat(oldDes, descriptions));
        double[][] oldValues = getFilledPVals();
        double[][] newValues = new double[oldValues.length + values.length][];
        System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
        System.arraycopy(values, 0, newValues, oldValues.length, values.length);
        setFilledPVals(newValues);
        int[] oldColIndex = getFilledPColumnIndex();
        int[] newColIndex = new int[oldColIndex.length + columnIndex.length];
        System.arraycopy(oldColIndex, 0, newColIndex, 0, oldColIndex.length);
        System.arraycopy(columnIndex, 0, newColIndex, oldColIndex.length, columnIndex.length);
        setFilledPColumnIndex(newColIndex);
    }

    private void appendRow(double[] rowData) {
        // Any new row invalidates the filled grid layout, so the filled metadata is dropped.
        setFilled(false);
        int bufferSize = Preferences.getInstance().getIntegerPreference("results.table.buffersize");
        // Drops the oldest rows while the buffer is full.
        while (getRealData().size() >= bufferSize) {
            getRealData().remove(0);
            if (isComplex()) {
                getImagData().remove(0);
            }
            // Each dropped row fires ROW_REMOVED at index 0. Example: a buffer size of 100 with
            // 100 rows removes row 0, then the new row is added at index 99.
            fireTableEvent(new TableDataEvent(TableEventType.ROW_REMOVED, tag(), 0));
        }
        // A complex table gets a zero imaginary row of the same width, so both lists grow
        // together.
        if (isComplex()) {
            getImagData().add(ArrayUtil.filledArray(rowData.length, 0.0d));
        }
        getRealData().add(rowData);
        fireTableEvent(new TableDataEvent(TableEventType.ROW_ADDED, tag(), getRealData().size() - 1));
    }

    private void appendRowPair(double[] rowDataReal, double[] rowDataImag) {
        // Accepted when the imaginary part is null or both parts have the same length; otherwise
        // it throws before any change.
        if (rowDataImag == null || (rowDataReal != null && rowDataReal.length == rowDataImag.length)) {
            setFilled(false);
            int bufferSize = Preferences.getInstance().getIntegerPreference("results.table.buffersize");
            while (getRealData().size() >= bufferSize) {
                getRealData().remove(0);
                if (isComplex()) {
                    getImagData().remove(0);
                }
                fireTableEvent(new TableDataEvent(TableEventType.ROW_REMOVED, tag(), 0));
            }
            if (rowDataImag != null) {
                // On a real table the earlier rows first get zero imaginary rows, so the new pair
                // lines up with them.
                ensureImagData();
                getImagData().add(rowDataImag);
            }
            getRealData().add(rowDataReal);
            fireTableEvent(new TableDataEvent(TableEventType.ROW_ADDED, tag(), getRealData().size() - 1));
            return;
        }
        throw new FlException("Size_of_real_and_imaginary_data_does_not_match");
    }

    private void ensureImagData() {
        // Runs only when the imaginary list is empty; each real row gets a zero row of its own
        // length. An empty table stays real.
        if (!isComplex()) {
            EList<double[]> realData = getRealData();
            EList<double[]> imagData = getImagData();
            for (double[] data : realData) {
                imagData.add(new double[data.length]);
            }
        }
    }

    protected void appendColumns(String[] columnHeaders, double[][] columnData) {
        // The row count of columnData is capped at the buffer size before it is compared with the
        // table, so a longer block fits a full table and appendRows takes its last rows. Headers
        // are extended before the data.
        int bufferSize = Preferences.getInstance().getIntegerPreference("results.table.buffersize");
        int nrows = columnData != null ? columnData.length : 0;
        if (nrows > bufferSize) {
            nrows = bufferSize;
        }
        if (columnData == null || nrows != getRealData().size()) {
            throw new FlException("Number_of_rows_does_not_match_table_size");
        }
        setFilled(false);
        FlStringList fc = new FlStringList();
        String[] oc = getColumnHeaders();
        fc.addAll(oc);
        fc.addAll(columnHeaders);
        setColumnHeaders(fc.toArray());
        appendRows(getRealData(), columnData);
        fireTableEvent(new TableDataEvent(TableEventType.DATA_CHANGED, tag()));
    }

    private void appendComplexColumns(String[] columnHeaders, double[][] columnDataReal, double[][] columnDataImag) {
        int bufferSize = Preferences.getInstance().getIntegerPreference("results.table.buffersize");
        int nrows = columnDataReal != null ? columnDataReal.length : 1;
        if (nrows > bufferSize) {
            nrows = bufferSize;
        }
        if (columnDataReal == null || nrows != getRealData().size()) {
            throw new FlException("Number_of_rows_does_not_match_table_size");
        } else if (columnDataImag != null && columnDataImag.length != columnDataReal.length) {
            throw new FlException("Number_of_rows_does_not_match_table_size");
        } else {
            setFilled(false);
            FlStringList fc = new FlStringList();
            String[] oc = getColumnHeaders();
            fc.addAll(oc);
            fc.addAll(columnHeaders);
            setColumnHeaders(fc.toArray());
            // Given imaginary columns are appended after ensureImagData; without them a complex
            // table gets zero columns, so both lists keep the same width.
            if (columnDataImag != null) {
                ensureImagData();
                appendRows(getImagData(), columnDataImag);
            } else if (isComplex()) {
                double[][] zeros = ArrayUtil.filledLike(columnDataReal, 0.0d);
                appendRows(getImagData(), zeros);
            }
            appendRows(getRealData(), columnDataReal);
            fireTableEvent(new TableDataEvent(TableEventType.DATA_CHANGED, tag()));
        }
    }

    /**
     * Every row grows by as many values as columnData[0] has, so the block is taken as
     * rectangular; offset lines the newest data rows up with the table. Example: buffer 1000, 1000
     * table rows and 1200 data rows give offset 200, and table row i gets columnData[200 + i].
     */
    private void appendRows(EList<double[]> rows, double[][] columnData) {
        int oldRowLength;
        if (columnData.length > 0) {
            oldRowLength = columnData[0].length;
        } else {
            oldRowLength = 0;
        }
        int bufferSize = Preferences.getInstance().getIntegerPreference("results.table.buffersize");
        int offset = 0;
        if (columnData.length > bufferSize) {
            offset = columnData.length - bufferSize;
        }
        for (int i = 0; i < rows.size(); i++) {
            int curPos = offset + i;
            double[] row = rows.get(i);
            double[] newRow = new double[row.length + oldRowLength];
            System.arraycopy(row, 0, newRow, 0, row.length);
            System.arraycopy(columnData[curPos], 0, newRow, row.length, oldRowLength);
            rows.set(i, newRow);
        }
    }

    /**
     * Returns the owning feature list cast to TableFeatureList.
     */
    TableFeatureList currentTag() {
        return (TableFeatureList) getFeature();
    }

    /**
     * Called by update(): fires TABLE_RELOADED and marks the feature BUILT.
     */
    protected void collectChoiceDependents() {
        fireTableEvent(new TableDataEvent(TableEventType.TABLE_RELOADED, tag()));
        setStatus(FEATURE_STATUS.BUILT);
    }

    // Forwards the event to the table update service when automatic table updates are on. A table stored on file (or in
    // model and on file) first writes its rows to its file, as the db layer's TableBaseFeatureMethod keeps them there, also
    // on new headers alone; new headers that its rows are not as wide as (appendColumns, appendComplexColumns and
    // removeColumnAt set them before the rows under them) are written by the rows' event that follows, so a write that
    // fails (no file name) does not leave the headers without their columns.
    private void fireTableEvent(TableDataEvent e) {
        // row is the first real row, used only to compare its width with the stored headers.
        double[] row = getRealData().isEmpty() ? null : getRealData().get(0);
        String[] headers = getColumnHeadersGen();
        // The file named by the filename property is written with rounding off.
        if ((e.getType() != TableEventType.HEADERS_CHANGED || row == null || headers == null || row.length == headers.length)
                && hasProperty("storetable") && !"inmodel".equals(getString("storetable")))
            writeTableFile(getString("filename"), false);
        // Notification needs all of these: the feature in a model with auto table updates on, a
        // registered TableUpdateService, and neither cs.apitestrun nor cs.runclass set as a system
        // property.
        boolean doFire = isInModel() && getModel().result().table().isAutoTableUpdates();
        if (!ServiceManager.INSTANCE.hasService(TableUpdateService.class.getName()) || System.getProperty("cs.apitestrun") != null || System.getProperty("cs.runclass") != null || !doFire) {
            return;
        }
        TableUpdateService service = (TableUpdateService) ServiceManager.INSTANCE.getService(TableUpdateService.class.getName());
        // On a local model the service is called only when a server manager exists.
        if (service != null && (!ModelInternalUtil.isLocalModel(getModel()) || ClientServerUtil.getServerManager() != null)) {
            service.tableChanged(e.getType(), e.getTag().toString(), e.getRow());
        }
    }

    /**
     * Call order used by visitFilledData: setSize once, then, unless the size is 0 by 0, setRow
     * once with the rows parameter values and setCell for each cell, with index1 the list row and
     * index2 the column in it; grid column 0 is never set through setCell.
     */
    private interface FilledCellVisitor {

        void setSize(int rows, int cols);

        void setRow(double[] outerPValue);

        void setCell(int row, int col, int index1, int index2);
    }

    /**
     * Collects one flat series for PostData, in column-major order.
     */
    private class FilledSeriesCollector implements FilledCellVisitor {
        double[] values;
        private EList<double[]> source;
        private int stride;

        public FilledSeriesCollector(boolean realValue) {
            if (realValue) {
                this.source = TableFeatureImpl.this.getRealData();
            } else {
                TableFeatureImpl.this.ensureImagData();
                this.source = TableFeatureImpl.this.getImagData();
            }
        }

        @Override
        public void setSize(int rows, int cols) {
            // Column 0 of the grid holds the parameter values, which this collector does not keep,
            // so cols - 1 value columns remain.
            this.stride = rows;
            this.values = new double[rows * (cols - 1)];
        }

        /**
         * The rows parameter values reach PostData through its grid instead.
         */
        @Override
        public void setRow(double[] outerPValue) {
        }

        @Override
        public void setCell(int row, int col, int index1, int index2) {
            // Example: 3 rows and 2 value columns: cell (2, 2) lands at 3 * 1 + 2 = 5, the last
            // slot.
            this.values[(this.stride * (col - 1)) + row] = this.source.get(index1)[index2];
        }

        public double[] getValues() {
            // values stays null until setSize, so a collector that was never sized returns an
            // empty array.
            if (this.values == null) {
                return new double[0];
            }
            return this.values;
        }
    }

    private class FilledMatrixCollector implements FilledCellVisitor {
        double[][] values;
        private EList<double[]> source;
        private boolean real;

        /**
         * Building an imaginary collector on a real table fills the imaginary list with zero rows
         * first.
         */
        public FilledMatrixCollector(boolean realValue) {
            this.real = realValue;
            if (realValue) {
                this.source = TableFeatureImpl.this.getRealData();
            } else {
                TableFeatureImpl.this.ensureImagData();
                this.source = TableFeatureImpl.this.getImagData();
            }
        }

        @Override
        public void setSize(int rows, int cols) {
            this.values = new double[rows][cols];
        }

        /**
         * Column 0 holds the rows parameter values in the real matrix and zeros in the imaginary
         * one, keeping both matrices the same shape.
         */
        @Override
        public void setRow(double[] outerPValue) {
            if (this.real) {
                for (int i = 0; i < this.values.length; i++) {
                    this.values[i][0] = outerPValue[i];
                }
                return;
            }
            for (int i2 = 0; i2 < this.values.length; i2++) {
                this.values[i2][0] = 0.0d;
            }
        }

        @Override
        public void setCell(int row, int col, int index1, int index2) {
            this.values[row][col] = this.source.get(index1)[index2];
        }

        public double[][] getValues() {
            if (this.values == null) {
                return new double[0][];
            }
            return this.values;
        }
    }

    private class FilledTextCollector implements FilledCellVisitor {
        String[][] values;
        private boolean real;

        /**
         * The flag is used as the floatString choice, both for getFormattedValue and for column 0.
         */
        public FilledTextCollector(boolean realValue) {
            this.real = realValue;
        }

        @Override
        public void setSize(int rows, int cols) {
            this.values = new String[rows][cols];
        }

        @Override
        public void setRow(double[] outerPValue) {
            // Column 0 uses the same formatter as the cells: formatDouble when the flag is set,
            // formatReal otherwise.
            if (this.real) {
                for (int i = 0; i < this.values.length; i++) {
                    this.values[i][0] = StringArrayUtil.formatDouble(outerPValue[i]);
                }
                return;
            }
            for (int i2 = 0; i2 < this.values.length; i2++) {
                this.values[i2][0] = ParseUtil.formatReal(outerPValue[i2]);
            }
        }

        @Override
        public void setCell(int row, int col, int index1, int index2) {
            this.values[row][col] = TableFeatureImpl.this.getFormattedValue(index1, index2, this.real);
        }

        public String[][] getValues() {
            if (this.values == null) {
                return new String[0][];
            }
            return this.values;
        }
    }

    @Override 
    protected String getOwnModel() {
        // The own model name is "table_" followed by the operation ID.
        return "table_" + getOperationID();
    }

    @Override 
    PropFeatureList getXmeshScopeDot() {
        // Returns the owning TableFeatureList through currentTag.
        return currentTag();
    }
}

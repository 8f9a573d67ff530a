/*
 * Base for numerical result operations, where each public query (real and imaginary tables, data
 * counts, complex checks, table filling) runs the single evaluate method with a different
 * NumericalUtils operator that shapes the PostData into the result. evaluate resolves the dataset
 * and its arguments and picks the solutions through applySolutionSelection. It then takes the
 * PostData from the shared PostDataCache or, on a miss, from the subclass's computeData, and marks
 * the result feature as built. Cache entries are keyed per outer solution and feature state, so
 * later queries for the same solution can reuse stored data until the feature is edited or fails.
 */
package com.zentaria.post.numerical;

import com.zentaria.core.probe.ProbeOperationID;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.operationID.NumericalOperationID;
import com.zentaria.nativemph.cache.PostDataCache;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostOperation;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.events.ProbeEvent;
import com.zentaria.post.plot.PlotSupport;
import com.zentaria.post.plot.PlotBlocks.ExpressionBlock;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Iterator;

public abstract class BaseNumericalOperation extends PostOperation implements INumericalOperation {
    /**
     * Entity dimension the expression is evaluated on, as given to the constructor; the
     * real/imaginary and global evaluations pass -1 here.
     */
    protected int expressionDim;

    public BaseNumericalOperation(String operation, int expDim) {
        super(operation, PlotSupport.nextIndex());
        this.expressionDim = expDim;
    }

    @Override
    public String[] getAllowedSubOperations() {
        return NumericalOperationID.NONE;
    }

    @Override
    public int getBaseExpressionEDim() {
        return this.expressionDim;
    }

    /**
     * Gives a geometry sequence only when the result's dataset exists and its operation exposes a
     * selection, otherwise null. The dataset's operation is cast to AbstractDataSetOperation, so
     * another operation type fails with a ClassCastException.
     */
    public GeomSequence getGeomSequence() {
        DatasetFeature ds = DatasetUtil.getDataset(this.resultFeature);
        if (ds != null) {
            AbstractDataSetOperation dso = (AbstractDataSetOperation) ds.getOperation();
            if (dso.exposesSelection()) {
                return dso.getEMFGeomSequence();
            }
        }

        return null;
    }

    public boolean isExecutable() {
        return true;
    }

    /**
     * Group label for all cache entries of this feature and outer solution; evaluate passes it to
     * the cache both as the group to clear and as the label stored with each entry, e.g. outer
     * solution 2 gives a string ending in "$outersolnum=2".
     */
    private String cacheKeyPrefix(int outerSolnum) {
        return new StringBuilder().append("Numerical$").append(this.resultFeature.tag()).append("$outersolnum=").
                append(outerSolnum).toString();
    }

    /**
     * The key string joins the prefix, the feature's state key and, when a dataset is linked, the
     * dataset's state key, so a change to either gives a different string. Its hash is XORed with
     * this object's hashCode, so the number also depends on the operation instance.
     */
    public int computeCacheKey(int outerSolnum) {
        String key = new StringBuilder().append(cacheKeyPrefix(outerSolnum)).append("$").append(this.resultFeature.generateKey()).toString();
        DatasetFeature df = DatasetUtil.getDataset(this.resultFeature);
        if (df != null) {
            key += "$" + df.generateKey();
        }
        return key.hashCode() ^ hashCode();
    }

    /**
     * Real table of one outer solution through FirstSubMatrix; useFirst goes to evaluate in its
     * third place.
     */
    public double[][] getReal(boolean useFirst, int outerSolnum) {
        return evaluate(new NumericalUtils.FirstSubMatrix(), false, useFirst, outerSolnum);
    }

    public void getRealImagTable(double[][] real, double[][] imag,
                                 int shiftData, TableFeature feature, int[] solnum, boolean columns) {
        fillData(real, imag, shiftData, solnum, columns);
        feature.setTableData(real, imag);
    }

    public void fillTableColumns(double[][] real, double[][] imag,
                                 String[] columnNames, TableFeature feature, int[] solnum, boolean columns) {
        fillData(real, imag, 0, solnum, columns);
        feature.addColumns(columnNames, real, imag);
    }

    /**
     * Writes each listed solution's data into the caller's real array and, when not null, the imag
     * array, by handing the arrays and offsets to the sub-matrix operators. In row mode the start
     * row begins at shiftData and moves down by that solution's data count, e.g. shiftData 2 and
     * getNData(1) = 3 put solution 1 at row 2 and the next at row 5. In column mode the start
     * column stays at shiftData and the start row moves by one per solution. The arrays must be
     * large enough for every block.
     */
    protected void fillData(double[][] real, double[][] imag,
                            int shiftData, int[] solnum, boolean columns) {
        int startRow = shiftData;
        int startCol = 0;
        if (columns) {
            startRow = 0;
            startCol = shiftData;
        }

        for (int k : solnum) {
            // The flag in evaluate's third place is !columns, so it is set in row mode and cleared
            // in column mode.
            evaluate(new NumericalUtils.FirstSubMatrix(real, startRow, startCol), false, !(columns), k);
            if (imag != null) {
                evaluate(new NumericalUtils.SubMatrix(imag, startRow, startCol), false, !(columns), k);
            }
            if (columns) {
                startRow++;
            } else {
                // Row mode casts the result feature to NumericalFeature and advances by the data
                // count of solution k.
                startRow += ((NumericalFeature) this.resultFeature).getNData(k);
            }
        }
    }

    /**
     * The real and the imaginary table of one outer solution, as getReal and getImag give them.
     */
    public double[][][] getComplex(boolean useFirst, int outerSolnum) {
        return new double[][][] { getReal(useFirst, outerSolnum), getImag(false, useFirst, outerSolnum) };
    }

    /**
     * Imaginary table through SubMatrix; both flags go to evaluate unchanged.
     */
    public double[][] getImag(boolean useSecond, boolean useFirst, int outerSolnum) {
        return evaluate(new NumericalUtils.SubMatrix(), useSecond, useFirst, outerSolnum);
    }


    /**
     * Does nothing here; RealImagOperation overrides it to run an evaluation.
     */
    public void execute() {
    }

    public boolean isMatrix() {
        return false;
    }

    public int getNRows() {
        return 1;
    }

    public int getNCols() {
        return 1;
    }

    /**
     * Evaluates only to record dimensions: the column count the recorder saw is the number of data
     * values for that outer solution.
     */
    public int getNData(int outerSolnum) {
        NumericalUtils.DimensionRecorder recorder = new NumericalUtils.DimensionRecorder();
        evaluate(recorder, false, false, outerSolnum);
        return recorder.getColumnCount();
    }

    /**
     * True when the evaluation for that outer solution produced a second data series.
     */
    public boolean isComplex(int outerSolnum) {
        NumericalUtils.DimensionRecorder recorder = new NumericalUtils.DimensionRecorder();
        evaluate(recorder, false, false, outerSolnum);
        return recorder.hasSecondSeries();
    }

    /**
     * Checks each resolved outer solution and stops at the first one with a second series; with no
     * solutions it gives false.
     */
    public boolean isComplex() {
        for (int solnum : SolnumProperties.resolveOuterSolnums(this.resultFeature)) {
            NumericalUtils.DimensionRecorder recorder = new NumericalUtils.DimensionRecorder();
            evaluate(recorder, false, false, solnum);
            if (recorder.hasSecondSeries()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Central path for every query: the output operator turns the PostData array into the returned
     * table, with both flags passed to it as given. outerSolnum is one-based here, while
     * computeData receives outerSolnum - 1, e.g. 3 becomes 2. Each call also updates the shared
     * cache and sets the feature to BUILT.
     */
    protected final double[][] evaluate(NumericalUtils.DataOperator output, boolean showFirstSeries, boolean showSecondSeries, int outerSolnum) {
        DatasetFeature df = DatasetUtil.getDataset(resultFeature);
        FEATURE_STATUS status;

        // dso may be null; then nothing is computed and an empty PostData is used.
        AbstractDataSetOperation dso = DatasetUtil.getEvaluableOperation(df);
        PostArgs props = collectAllProps();
        // The solution selection goes into props before computeData sees them, and it throws when
        // outerSolnum is not among the dataset's solutions.
        applySolutionSelection(outerSolnum, props, df);

        String[] exprs = getExpressionNames();
        // Counts as having an expression only when at least one entry is non-null and not blank,
        // e.g. {"", "  "} gives false and so an empty PostData.
        boolean hasExpression = (exprs != null) && (exprs.length > 0);
        if (hasExpression) {
            hasExpression = false;
            for (int k = 0; k < exprs.length; k++) {
                if ((exprs[k] == null) || (exprs[k].trim().length() <= 0))
                    continue;
                hasExpression = true;
                break;
            }
        }

        String key = cacheKeyPrefix(outerSolnum);
        PostDataCache myCache = PostDataCache.getInstance();

        int cacheKey = computeCacheKey(outerSolnum);

        status = this.resultFeature.getStatus();
        // An edited or failed feature drops every entry cached under this prefix before the
        // lookup, so its old data is not reused.
        if ((status == FEATURE_STATUS.EDITED) || (status == FEATURE_STATUS.ERROR)) {
            myCache.clear(key, false);
        }

        PostData[] dataArray = myCache.lookup(cacheKey);
        boolean addToCache = false;

        long tstart = System.currentTimeMillis();
        // On a miss, data is computed only when a dataset operation exists, the feature is active
        // and an expression is set. Otherwise an empty PostData with this operation's space
        // dimension and entity dimension -1 is used, and it is cached as well.
        if (dataArray == null) {
            if ((dso != null) && (this.resultFeature.isActive()) && (hasExpression))
                dataArray = computeData(dso, props, exprs, outerSolnum - 1);
            else {
                dataArray = new PostData[]{new PostData(getSDim(), -1)};
            }
            addToCache = true;
        }

        // Elapsed computation time in milliseconds, stored with the cache entry.
        int dt = (int) (System.currentTimeMillis() - tstart);

        double[][] real = output.apply(dataArray, showFirstSeries, showSecondSeries);
        if (addToCache) {
            myCache.store(cacheKey, dt, dataArray, key);
        }

        // The state key is saved and the status set to BUILT even when the empty PostData was
        // used.
        this.resultFeature.saveStateKey();
        this.resultFeature.setStatus(FEATURE_STATUS.BUILT);

        return real;
    }

    /**
     * Expressions come from the feature's expression block.
     */
    protected String[] getExpressionNames() {
        return ExpressionBlock.getExpressions(this.resultFeature);
    }

    /**
     * Adds the zero-based outer solution to the args and then either a time list, for
     * time-dependent datasets, or inner solution indices. Throws when outerSolnum is not one of
     * the dataset's solutions; datasets without outer solutions leave the args unchanged.
     */
    protected void applySolutionSelection(int outerSolnum, PostArgs out, DatasetFeature df) {
        if ((df == null) || (!(df.hasOuterSolnum())))
            return;

        if (!(ArrayUtil.contains(DatasetUtil.getSolnums(df), outerSolnum))) {
            throw new FlException("Property_outersolnum_out_of_range");
        }

        out.setInt("outersolnum", outerSolnum - 1);
        out.setBoolean("t", false);

        boolean selectTimesteps = out.has("t");
        // For TIME analysis, an innerinput other than "all" picks the times at this outer
        // solution's inner indices. A data series other than "none", a missing tablerows property
        // or tablerows "outer" takes all times of this outer solution; otherwise the times of
        // outer solution 1 are used.
        if ((!(selectTimesteps)) && (SOL_ANALYSIS_TYPES.TIME.equals(df.getAnalysisType()))) {
            double[] tList;
            if ((this.resultFeature.hasProperty("innerinput")) && (!("all".equals(this.resultFeature.getString("innerinput"))))) {
                double[] tListRaw = df.getSolTListReal(outerSolnum);

                int[] indices = SolnumProperties.getInnerSolnumIndices(
                        this.resultFeature, df, outerSolnum);
                // E.g. raw times {0, 0.5, 1, 1.5} and indices {0, 2} give {0, 1}.
                tList = new double[indices.length];
                for (int k = 0; k < tList.length; k++) {
                    tList[k] = tListRaw[indices[k]];
                }
            } else if (((this.resultFeature.hasProperty("dataseries")) && (!(this.resultFeature.getString(
                    "dataseries").equals("none")))) ||
                       (!(this.resultFeature.hasProperty("tablerows"))) ||
                       ("outer".equals(this.resultFeature.getString("tablerows"))))
            {
                tList = df.getSolTListReal(outerSolnum);
            } else {
                tList = df.getSolTListReal(1);
            }

            out.setDoubleArray("t", tList);
            selectTimesteps = true;
        }

        // Once a time list has been set, no solnum indices are added.
        if (selectTimesteps)
            return;
        out.setIntArray("solnum", SolnumProperties.getInnerSolnumIndices(this.resultFeature, df, outerSolnum));
    }

    @Override
    protected void addOperationEventHandlers(ModelEventManager mem, PropFeature result) {
        ModelEntityList probes = (ModelEntityList) result.getModel().probe();
        mem.addListEventHandler(probes, LIST_EVENT_TYPES.REMOVE, result, ProbeEvent.getInstance().getEventType().toString(), false);

        Iterator iterator = result.getModel().probe().iterator();
        while (iterator.hasNext()) {
            PropFeature pf = (PropFeature) iterator.next();
            if ((!(pf.getOperationID().equals(ProbeOperationID.CONTAINER_PROBE.toString())))
                && (!(pf.getOperationID().equals(ProbeOperationID.GROUP_PROBE.toString())))) continue;
            mem.addListEventHandler((ModelEntityList) pf.getFeature(), LIST_EVENT_TYPES.REMOVE, result, ProbeEvent.getInstance().getEventType().toString(), false);
        }
    }

    /**
     * Returns the PostData series for one outer solution; outerSolnum is zero-based here.
     */
    protected abstract PostData[] computeData(AbstractDataSetOperation dataset, PostArgs args, String[] exprs, int outerSolnum);

    public boolean showInGui() {
        return true;
    }

    public boolean hasInputCoordinates() {
        return false;
    }

    /**
     * These members are served only by the operations named in each message key; RealImagOperation
     * overrides them.
     */
    public double[][] getCoordinates() {
        throw new FlException(new StringBuilder().append("Only_supported_by_X_and_Y#").append(NumericalOperationID.EVAL).
                append("#").append(NumericalOperationID.INTERP).toString());
    }

    public int[][] getElements() {
        throw new FlException(new StringBuilder().append("Only_supported_by_X#").append(NumericalOperationID.EVAL).
                toString());
    }

    public int[] getElind() {
        throw new FlException(new StringBuilder().append("Only_supported_by_X_and_Y#").append(NumericalOperationID.EVAL).
                toString());
    }

    public double[][][] getData(boolean joinData) {
        throw new FlException(new StringBuilder().
                append("Only_supported_by_X,_Y_and_Z#").append(NumericalOperationID.EVAL).
                append("#").append(NumericalOperationID.INTERP).
                append("#").append(NumericalOperationID.GLOBAL).toString());
    }

    public double[][] getData(boolean useFirst, int selectedData) {
        throw new FlException(new StringBuilder().append("Only_supported_by_X,_Y_and_Z#").append(NumericalOperationID.EVAL).
                append("#").append(NumericalOperationID.INTERP).
                append("#").append(NumericalOperationID.GLOBAL).toString());
    }

    /**
     * The real values of the bound feature's evaluation, one table per outer solution.
     */
    public double[][][] computeResult(com.zentaria.model.dbimodel.NumericalFeature feature) {
        // The solutions come from the bound feature: one getReal table per resolved outer
        // solution, in that order.
        int[] solnums = SolnumProperties.resolveOuterSolnums(this.resultFeature);
        double[][][] res = new double[solnums.length][][];
        for (int i = 0; i < solnums.length; i++) {
            res[i] = getReal(true, solnums[i]);
        }
        return res;
    }

    /**
     * The db layer's call: the operation fills the tables of the feature it is bound to.
     */
    public void appendResult(com.zentaria.model.dbimodel.NumericalFeature feature) {
        appendResult((NumericalFeature) this.resultFeature);
    }

    /**
     * Like appendResult, but through NumericalTableBuilder.fillTable on the bound feature.
     */
    public void setResult(com.zentaria.model.dbimodel.NumericalFeature feature) {
        setResult((NumericalFeature) this.resultFeature);
    }

    /**
     * A table property that is null or "none" means there is nothing to fill; otherwise the
     * model's result table is looked up by that tag.
     */
    public void appendResult(NumericalFeature feat) {
        String table = feat.getString("table");
        if ((table == null) || (table.equals("none"))) {
            return;
        }
        NumericalTableBuilder.checkAndFillTable(
                feat, feat.getModel().result().table(table));
    }

    public void setResult(NumericalFeature feat) {
        String table = feat.getString("table");
        if ((table == null) || (table.equals("none"))) {
            return;
        }
        NumericalTableBuilder.fillTable(feat, feat.getModel().result().table(table));
    }

    // The forms for the features of the db layer: the numerical operations fill the tables of the EMF
    // layer through NumericalTableBuilder (see PostOperation), which has no form that hands the
    // table's data, parameters, descriptions or units to another: these are not available.

    public double[][][] computeTableData(int[] selections, boolean real) {
        throw notAvailable("computeTableData");
    }

    public double[][][] computeInnerTableParameters(com.zentaria.model.dbimodel.NumericalBaseFeature feature, int[] selections, int nParamCols) {
        throw notAvailable("computeInnerTableParameters");
    }

    public double[][][] computeOuterTableParameters(com.zentaria.model.dbimodel.NumericalBaseFeature feature, int[] selections, int nParamCols) {
        throw notAvailable("computeOuterTableParameters");
    }

    public String[] getTableColumnDescriptions(boolean normal) {
        throw notAvailable("getTableColumnDescriptions");
    }

    public String[] getTableColumnUnits(boolean normal) {
        throw notAvailable("getTableColumnUnits");
    }

    /**
     * The message key names the INumericalBaseOperation member that is not available.
     */
    private static FlException notAvailable(String member) {
        return new FlException("X_is_not_available#INumericalBaseOperation." + member);
    }
}

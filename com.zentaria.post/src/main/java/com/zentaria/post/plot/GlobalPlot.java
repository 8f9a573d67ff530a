/*
 * Builds line-graph data of scalar values evaluated on a dataset, giving one curve per expression
 * (and per time step or outer solution, depending on the path). createBlocks assembles the
 * settings blocks. evaluate sets line rendering and then picks one of two paths. buildSweepData
 * collects one value per outer solution, so the x axis runs over outer solutions, and can turn the
 * result into a spectrum. buildSolutionData evaluates each outer solution on its own and splits
 * the flat result into curves. The axis labels come from the "xdata", "descr" and "unit"
 * properties of the result feature.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class GlobalPlot extends PlotOperation {

    public GlobalPlot(String tag) {
        super(tag, 1);
    }

    @Override
    protected PostBlock[] createPlotBlocks() {
        return createBlocks(false);
    }

    /**
     * With noLegend true, the expression block becomes a plain "Expressions" block and a mesh-info
     * block replaces the x-data and line-style blocks. createPlotBlocks always passes false. The
     * list order is the order in which the blocks are returned.
     */
    protected PostBlock[] createBlocks(boolean noLegend) {
        ArrayList blocks = new ArrayList();
        // The data selector only offers datasets made by the listed operation types.
        PlotBlocks.NestedSolutionDataBlock dataset = new PlotBlocks.NestedSolutionDataBlock(null, -1, true, new String[]{
                        DatasetOperationID.SOLUTION.toString(),
                        DatasetOperationID.PARTICLE.toString(),
                        DatasetOperationID.INTEGRAL.toString(),
                        DatasetOperationID.AVERAGE.toString(),
                        DatasetOperationID.MINIMUM.toString(),
                        DatasetOperationID.MAXIMUM.toString(),
                        DatasetOperationID.JOIN.toString()}, false);
        blocks.add(dataset);

        PlotBlocks.MultiExpressionBlock exprblk;
        if (noLegend) {
            exprblk = new PlotBlocks.MultiExpressionBlock("Expressions", true);
        } else {
            exprblk = new PlotBlocks.MultiExpressionBlock("X_axis_data", new String[]{"y", "r"});
        }
        blocks.add(exprblk);

        blocks.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true));

        // This runs after exprblk has been added to the list, but the list holds the same object,
        // so the unit dimension still takes effect on the returned block.
        exprblk.setUnitDimension("m", 0);

        if (!noLegend) {
            blocks.add(new LineBuilder.XDataBlock(true));
        }
        if (noLegend) {
            blocks.add(new PlotBlocks.MeshInfoBlock());
        } else {
            blocks.add(new LineBuilder.LineStyleBlock());
        }
        // The legend block is added in both modes, and it gets its legend kind from getLegend,
        // which returns EXPRESSION here.
        blocks.add(new LineBuilder.Legends(true, getLegend()));
        return (PostBlock[]) blocks.toArray(new PostBlock[0]);
    }

    public String getShortName() {
        return "glob";
    }

    @Override
    public LineBuilder.Legends.Legend getLegend() {
        return LineBuilder.Legends.Legend.EXPRESSION;
    }

    @Override
    public int getBaseExpressionEDim() {
        // Returns -1, the same value computeEDim gives for any feature.
        return -1;
    }

    @Override
    protected int computeEDim(ResultFeature feature) {
        return -1;
    }

    @Override
    protected PostData[] evaluate(AbstractDataSetOperation dset, PostArgs pargs, PostExpression exprs) {
        do
            pargs = new PostArgs(pargs);
        while (false);
        // The line render info and plot type are set before either path runs, so both paths render
        // as a line graph.
        applyRenderDefaults();

        // The sweep path needs both conditions: the dataset has outer solutions and the x-data
        // setting uses them. In every other case the per-solution path runs.
        boolean timedata = (dset.hasOuterSolnum()) && (LineBuilder.XDataBlock.usesOuterSolnum(this.resultFeature));
        if (timedata) {
            return buildSweepData(dset, pargs, exprs);
        }

        return buildSolutionData(dset, pargs, exprs);
    }

    /**
     * Fills one row of x with one entry per outer solution and a y matrix of curves × outer
     * solutions. The curve count is time steps × expressions; for example, 3 times and 2
     * expressions give 6 curves, each with xSolnum.length points. y starts as NaN, so any cell
     * that no evaluation fills stays undefined instead of reading as zero.
     */
    private PostData[] buildSweepData(AbstractDataSetOperation dset, PostArgs pargs, PostExpression exprs) {
        int exprNum = exprs.getAllExpressionCount();

        int[] xSolnum = SolnumProperties.getOuterSolnumIndices(this.resultFeature);
        String xdata = this.resultFeature.getString("xdata");

        pargs.resolve("t", false);
        boolean hasTime = pargs.isDefined("t");
        DatasetFeature df = DatasetUtil.getDataset(this.resultFeature);
        // If no "t" is defined and the dataset is a time analysis, the dataset's real values are
        // stored as "t". The result is then sized by that time list.
        if ((!hasTime) && (SOL_ANALYSIS_TYPES.TIME.equals(df.getAnalysisType()))) {
            double[] time = DatasetUtil.getRealValues(this.resultFeature);
            pargs.setDoubleArray("t", time);
            hasTime = true;
        }

        double[][] x = new double[1][xSolnum.length];
        PostData[] result;
        if (hasTime) {
            // "t" is resolved again after it may have been set above, and only then is its array
            // length read.
            pargs.resolve("t", false);
            double[] time = pargs.getDoubleArray("t");
            result = new PostData[time.length * exprNum];
        } else {
            // Without a time list, the curve count uses the largest time-step count of the
            // dataset.
            int solnum = SolnumProperties.getMaxTimeStepCount(this.resultFeature);
            result = new PostData[solnum * exprNum];
        }

        int m = result.length;

        // real and imaginary parts are evaluated separately for spectra
        if ("spectrum".equals(xdata)) {
            m *= 2;
        }

        double[][] y = new double[m][xSolnum.length];
        for (int i = 0; i < y.length; i++) {
            Arrays.fill(y[i], Double.NaN);
        }

        // For expression x-data, each outer solution evaluates the x expression once. It uses a
        // derived args object with "t" removed and solnum set to the single index 0, and keeps
        // only the first value.
        if ("expr".equals(xdata)) {
            for (int i = 0; i < xSolnum.length; i++) {
                PostArgs args = new PostArgs(pargs);
                args.remove("t");
                args.setInt("outersolnum", xSolnum[i]);
                args.setIntArray("solnum", new int[1]);
                String expr = PlotBlocks.ExpressionBlock.getExpression(this.resultFeature, "xdata");
                PostData data1 = dset.evaluateSlice(new ExpressionList(expr), 1, args);
                x[0][i] = data1.getData()[0][0];
                data1.dispose();
            }

        } else {
            // Otherwise x is replaced by the outer solutions' parameter values, so its length
            // follows the returned array.
            x[0] = DatasetUtil.getParamValues(this.resultFeature);
        }

        // Every curve gets the x row as coordinates before any y data exist. The spectrum branch
        // replaces them later.
        for (int i = 0; i < result.length; i++) {
            result[i] = new PostData(2, 0);
            result[i].setCoords(x);
        }

        // Column i of y holds outer solution i. Row j takes the first value of evaluated row j, so
        // the evaluation must not return more rows than y has.
        for (int i = 0; i < xSolnum.length; i++) {
            int solnum = xSolnum[i];
            pargs.setInt("outersolnum", solnum);
            if (!hasTime) {
                // With no time list, the solution count is set to solnum + 1 for this outer
                // solution before evaluating.
                SolnumProperties.putSolnumCount(this.resultFeature, df, pargs, solnum + 1);
            }
            PostData data = dset.evaluateSlice(
                            new ExpressionList(SpectrumPlotUtil.getExpressionNames(this.resultFeature, exprs)), 1, pargs);
            double[][] value = data.getData();
            for (int j = 0; j < value.length; j++) {
                y[j][i] = value[j][0];
            }
            data.dispose();
        }

        if ("spectrum".equals(xdata)) {
            // The spectrum is computed from x and all rows of y. Each curve then gets the returned
            // frequencies as x, and y is replaced by the returned values.
            SpectrumPlotUtil.SpectrumResult el = SpectrumPlotUtil.computeSpectrum(this.resultFeature,
                            x[0], y);
            for (int i = 0; i < result.length; i++) {
                result[i].setCoords(new double[][]{el.frequencies});
            }
            y = el.values;
        }

        // Curve i takes row i of y, and in spectrum mode of the returned values, so only the first
        // result.length rows are used.
        for (int i = 0; i < result.length; i++)
            result[i].setData(new double[][]{y[i]});
        return result;
    }

    /**
     * For each outer solution, all expressions are evaluated in one slice whose rows are
     * point-major. Row j·exprNum + i is point j of expression i. For example, with 2 expressions
     * and 3 points, expression 1 reads rows 1, 3 and 5. Curves are appended in order, so the
     * result is grouped by outer solution and then by expression.
     */
    private PostData[] buildSolutionData(AbstractDataSetOperation dset, PostArgs pargs, PostExpression exprs) {
        int exprNum = exprs.getAllExpressionCount();
        int[] outersolnums = SolnumProperties.getOuterSolnumIndices(this.resultFeature);

        String xdata = this.resultFeature.getString("xdata");

        ArrayList result = new ArrayList();

        pargs.resolve("t", false);
        boolean usesTime = pargs.isDefined("t");

        DatasetFeature df = DatasetUtil.getDataset(this.resultFeature);

        for (int solnum : outersolnums) {
            // "outersolnum" is only set when the dataset has outer solutions. The solution count
            // is set only when no time list is defined.
            if (df.hasOuterSolnum()) {
                pargs.setInt("outersolnum", solnum);
                if (!usesTime) {
                    SolnumProperties.putSolnumCount(this.resultFeature, df, pargs, solnum + 1);
                }
            }
            PostData data = dset.evaluateSlice(
                            new ExpressionList(SpectrumPlotUtil.getExpressionNames(this.resultFeature, exprs)), 1, pargs);
            double[][] value = data.getData();

            double[][] xVal = new double[1][];
            // The x values are either the coordinates of the evaluated x expression or the
            // solution values of solution solnum + 1. n, the point count, is taken from them.
            if ("expr".equals(xdata)) {
                String xexpr = PlotBlocks.ExpressionBlock.getExpression(this.resultFeature, "xdata");
                PostData xData = dset.evaluateSlice(new ExpressionList(xexpr), 1, pargs);
                xVal = xData.getCoords(true);
                xData.dispose();
            } else {
                xVal[0] = DatasetUtil.getSolutionValues(this.resultFeature, solnum + 1, false);
            }

            int n = xVal[0].length;
            double[][] yVal = new double[1][n];

            PostData[] pdata = new PostData[exprNum];
            if ("spectrum".equals(xdata)) {
                double[] ytmp = new double[n];
                double[] yimagtmp = new double[n];
                for (int i = 0; i < pdata.length; i++) {
                    // values are interleaved: real and imaginary part per expression and point
                    int pos = 2 * i;
                    int d = 1;

                    for (int j = 0; j < n; j++) {
                        ytmp[j] = value[pos][0];
                        pos += d;
                        yimagtmp[j] = value[pos][0];
                        pos += 2 * exprNum - d;
                    }

                    pdata[i] = SpectrumPlotUtil.computeFrequencyData(this.resultFeature, xVal[0],
                                    ytmp, yimagtmp);
                }
            } else {
                for (int i = 0; i < pdata.length; i++) {
                    pdata[i] = new PostData(2, 0);
                    pdata[i].setCoords(xVal);

                    // Starting at row i and stepping by exprNum picks point j of expression i out
                    // of the point-major rows.
                    int pos = i;
                    for (int j = 0; j < n; j++) {
                        yVal[0][j] = value[pos][0];
                        pos += exprNum;
                    }
                    pdata[i].setData(yVal);
                }
            }

            result.addAll(Arrays.asList(pdata));

            // The slice is disposed only after its values have been copied into curves.
            data.dispose();
        }

        return (PostData[]) result.toArray(new PostData[0]);
    }

    /**
     * Adds line render info for data column 0 and sets the plot type to line graph.
     */
    protected void applyRenderDefaults() {
        this.renderInfo.addInfo(new RenderPostDataInfo(RenderPostDataInfo.InfoType.LINE, 0));

        this.renderInfo.setPlotType(RenderPostData.PlotType.LINE_GRAPH);
    }

    @Override
    public String getXLabel() {
        return getXDataDescription(this.resultFeature);
    }

    @Override
    public String getYLabel() {
        // Builds a label for each expression from "descr", adding the formatted unit in
        // parentheses when that unit exists and both unit and label are non-blank. In spectrum
        // mode the label is the localized Fourier coefficient text, and a unit is added only when
        // "scale" is on. If all labels are equal, that label is returned, e.g. descr {"p","p"}
        // with unit {"Pa","Pa"} gives "p (Pa)". If they differ, spectrum mode returns the plain
        // Fourier text and otherwise null. An empty "descr" gives null.
        String ylabel = null;
        boolean spectrum = "spectrum".equals(this.resultFeature.getString("xdata"));
        boolean scale = this.resultFeature.getBoolean("scale");
        String[] descr = this.resultFeature.getStringArray("descr");
        String[] unit = this.resultFeature.getStringArray("unit");
        for (int i = 0; i < descr.length; i++) {
            String label = descr[i];
            if (spectrum) {
                label = FlLocale.getString("Fourier_coefficient");
            }
            if (((!spectrum) || (scale)) && (unit.length >= i + 1) && (unit[i].trim().length() > 0)
                            && (label.trim().length() > 0)) {
                label = label + " (" + OperationUtil.formatUnit(unit[i]) + ")";
            }
            if (i == 0) {
                ylabel = label;
            } else if (!label.equals(ylabel)) {
                if (spectrum) {
                    return FlLocale.getString("Fourier_coefficient");
                }
                return null;
            }
        }
        return ylabel;
    }

    /**
     * Chooses the x label by the "xdata" mode. "expr" gives the description with an optional unit,
     * "spectrum" gives Frequency, and any unknown mode gives null.
     */
    public static String getXDataDescription(PropFeature resultFeature) {
        String xdata = resultFeature.getString("xdata");
        if ("expr".equals(xdata)) {
            String label = resultFeature.getString("xdatadescr");
            String unit = resultFeature.getString("xdataunit");
            if ((unit != null) && (unit.trim().length() > 0) && (label.trim().length() > 0)) {
                label = label + " (" + unit + ")";
            }
            return label;
        }
        if ("spectrum".equals(xdata)) {
            return FlLocale.getString("Frequency");
        }

        // In solution mode with outer solutions and "xdatasolnumtype" set to "outer", a single
        // solution name is used as is. With more than one name, the localized description of the
        // xdata choice is used.
        if ("solution".equals(xdata)) {
            Property prop = resultFeature.getOperation().getPropSet().getFromAllProperty("xdata");

            DatasetFeature df = DatasetUtil.getDataset(resultFeature);
            boolean timedata = (df != null) && (df.hasOuterSolnum());
            boolean usesTime = (timedata)
                            && ("outer".equals(resultFeature.getString("xdatasolnumtype")));
            if (usesTime) {
                String[] solnames = DatasetUtil.getSolutionNames(resultFeature);
                if (solnames.length == 1) {
                    return solnames[0];
                }
                return FlLocale.getString(prop.getCheck().getDescription(xdata));
            }
            // A missing dataset counts as NONE, so it yields null, the same as a stationary
            // analysis. A parametric analysis with exactly one parameter name uses that name, and
            // every other type falls back to the choice description.
            SOL_ANALYSIS_TYPES type = df != null ? df.getAnalysisType() : SOL_ANALYSIS_TYPES.NONE;

            String[] name = df != null ? df.getSolPNames(1) : new String[0];

            if (SOL_ANALYSIS_TYPES.NONE.equals(type))
                return null;
            if (SOL_ANALYSIS_TYPES.STATIONARY.equals(type))
                return null;
            if ((SOL_ANALYSIS_TYPES.PARAMETRIC.equals(type)) && (name.length == 1)) {
                return name[0];
            }
            return FlLocale.getString(prop.getCheck().getDescription(xdata));
        }

        return null;
    }

}

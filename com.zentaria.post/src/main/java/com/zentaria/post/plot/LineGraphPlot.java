/*
 * Plots one expression as a line graph over edges, evaluating once per selected outer solution
 * index and gathering every piece into one array. Each evaluated PostData is cut down to the
 * plotted column, plus a dom column when smoothing is internal. Its positions come from an x
 * expression, arc length or the data set's own coordinates, and at most two coordinates are kept.
 * createDataSet later drops coordinate 0 from each piece, and getXLabel and getYLabel build axis
 * labels from the same result feature settings.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.dataset.AbstractDataSet;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class LineGraphPlot extends PlotOperation {

    public LineGraphPlot(final String id) {
        super(id, 1);
    }

    @Override
    protected PostBlock[] createPlotBlocks() {
        ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();
        blocks.add(new PlotBlocks.NestedSolutionDataBlock(new int[] { 1 }, this.getEvalEDim(), true, null, true));
        
        this.selectionBlock = new SelectionBlock(new int[] { 1 }, true);
        blocks.add(this.selectionBlock);

        blocks.add(new PlotBlocks.ExpressionBlock("X_axis_data", new String[] { "y", "r" }));
        blocks.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true));
        blocks.add(new LineBuilder.XDataBlock(false));
        blocks.add(new LineBuilder.LineStyleBlock());
        blocks.add(new LineBuilder.Legends(false, this.getLegend()));
        blocks.add(PlotBlocks.QualityBlock.create(true, false));
        return blocks.toArray(new PostBlock[0]);
    }

    @Override
    public String getDescription() {
        return "Line_graph";
    }

    @Override
    public String getShortName() {
        return "lngr";
    }

    @Override
    public LineBuilder.Legends.Legend getLegend() {
        return LineBuilder.Legends.Legend.SOLNUMARRAY;
    }

    @Override
    protected int computeEDim(final ResultFeature rf) {
        // Always edges, whatever the result feature holds.
        return 1;
    }

    @Override
    protected PostData[] evaluate(final AbstractDataSetOperation ds, final PostArgs args, final PostExpression expressions) {
        // Arguments are copied because outersolnum, dl and solution counts are written into them
        // on every loop pass.
        final PostArgs argsl = new PostArgs(args);
        this.setRenderInfo();
        final String xval = this.resultFeature.getString("xdata");
        final ExpressionList expr = new ExpressionList(expressions);
        int xdataindex = -1;
        if ("expr".equals(xval)) {
            // The x expression is appended after the user's expressions, so xdataindex is its
            // column in the evaluated data.
            xdataindex = expr.size();
            expr.add(PlotBlocks.ExpressionBlock.getExpression(this.resultFeature, "xdata"));
        }
        final String smooth = this.resultFeature.getString("smooth");
        int smoothidx = -1;
        if ("internal".equals(smooth)) {
            smoothidx = expr.size();
            expr.addFlagged("dom", true);
        }
        final int refine = PlotBlocks.QualityBlock.getRefineLevel(this.resultFeature);
        // dim starts at 1 and is raised only for data sets that expose a selection; since it lives
        // outside the loop, a value set in one pass carries over to later ones.
        int dim = 1;
        final int[] solnums = SolnumProperties.getOuterSolnumIndices(this.resultFeature);
        final ArrayList<PostData> pda = new ArrayList<PostData>();
        int[] array;
        for (int length = (array = solnums).length, i = 0; i < length; ++i) {
            final int usolidx = array[i];
            argsl.putInt("outersolnum", usolidx);
            // Inner solution counts are looked up with the one-based index usolidx+1, while
            // outersolnum gets usolidx itself.
            int loopsize = SolnumProperties.getInnerSolnumCount(this.resultFeature, usolidx + 1);
            // Solution counts go into the arguments only for data sets with outer solutions that
            // are visible by default and not interpolated.
            if (ds.hasOuterSolnum() && !PlotBlocks.NestedSolutionDataBlock.isInterpolated(this.resultFeature)
                    && ds.isDefaultVisible()) {
                final DatasetFeature solnumSource = DatasetUtil.getDataset(this.resultFeature);
                SolnumProperties.putSolnumCount(this.resultFeature, solnumSource, argsl, usolidx + 1);
            }
            // An outer index with no inner solutions produces no graph.
            if (loopsize > 0) {
                boolean visible = true;
                if (ds.exposesSelection()) {
                    // The selection is read at the plot's evaluation dimension (edges).
                    final int[] lvertex = DatasetUtil.getSelectedEntities(this.resultFeature, this.getEvalEDim(), usolidx);
                    argsl.put("dl", lvertex);
                    dim = Math.max(ds.getSDim(), 1);
                    // An empty edge selection skips this outer solution instead of evaluating it.
                    if (lvertex.length == 0) {
                        visible = false;
                    }
                }
                if (visible) {
                    PostData pd;
                    if ("arc".equals(xval)) {
                        // Base, non-function data sets evaluate the selected edges in order;
                        // others are evaluated directly and shifted so coordinate 0 starts at
                        // zero, e.g. a minimum of 2.5 moves every x by -2.5.
                        if (ds.isBaseDataSet() && !ds.isFunction()) {
                            final int outerSolnum = argsl.getInt("outersolnum");
                            final int[] edges = DatasetUtil.getSelectedEntities(this.resultFeature, 1, outerSolnum);
                            pd = NumericalTableBuilder.evaluateOrderedEdges(expr, (AbstractDataSet) ds, this.getEvalEDim(), dim, edges, argsl, refine, true);
                        } else {
                            pd = ds.evaluate(expr, argsl, this.getEvalEDim(), dim, refine);
                            final double dummy = pd.getMinCoord(0);
                            pd.transform(new double[][] { { 1.0 } }, new double[] { -dummy });
                        }
                    } else {
                        pd = ds.evaluate(expr, argsl, this.getEvalEDim(), dim, refine);
                    }
                    pd.prepareGeometry(false, false);
                    // With several inner solutions the data is expanded into them before the
                    // columns are cut down.
                    if (loopsize > 1) {
                        pd.expandInnerSolutions(loopsize, null, -1);
                    }
                    int usedSmoothIdx = smoothidx;
                    // pointData holds the columns from before setData: column 0 is the plotted
                    // expression, and with internal smoothing the dom column moves to index 1,
                    // tracked by usedSmoothIdx. Empty results keep every column and the original
                    // index.
                    if (pd.getNumData() > 0 && pd.getNumPoints() > 0) {
                        double[][] pointData = pd.getData();
                        if ("expr".equals(xval)) {
                            double[][] resPos = { pointData[xdataindex] };
                            pd.setCoordinates(resPos);
                        }
                        if (smoothidx >= 0) {
                            pd.setData(new double[][] { pointData[0], pointData[smoothidx] });
                            usedSmoothIdx = 1;
                        } else {
                            pd.setData(new double[][] { pointData[0] });
                        }
                    }
                    // Results in 3D keep only their first two coordinate rows.
                    if (pd.getSpaceDim() > 2) {
                        final double[][] ppos = pd.getCoordinates();
                        final double[][] lpos2d = new double[2][];
                        for (int l = 0; l < 2; ++l) {
                            lpos2d[l] = ppos[l];
                        }
                        pd.setCoordinates(lpos2d);
                    }
                    final PostData[] parts = pd.split();
                    for (final PostData item : parts) {
                        // Without internal smoothing usedSmoothIdx is -1, so every part is
                        // smoothed unless smooth is none; with it, parts lacking the dom column
                        // are skipped, and that column is removed after smoothing when it is last.
                        if (!"none".equals(smooth) && item.getNumData() > usedSmoothIdx) {
                            int[] solidxs = new int[0];
                            if ("internal".equals(smooth)) {
                                solidxs = new int[] { usedSmoothIdx };
                            }
                            item.smooth(solidxs);
                            if ("internal".equals(smooth) && usedSmoothIdx == item.getNumData() - 1) {
                                item.removeData(usedSmoothIdx);
                            }
                        }
                        item.prepareGeometry(false, false);
                    }
                    pda.addAll(Arrays.asList(parts));
                }
            }
        }
        return pda.toArray(new PostData[0]);
    }
    
    /**
     * Marks the output with a single GRAPH info entry and the line graph plot type.
     */
    private void setRenderInfo() {
        this.renderInfo.addInfo(new RenderPostDataInfo(RenderPostDataInfo.InfoType.GRAPH, 0));
        this.renderInfo.setPlotType(RenderPostData.PlotType.LINE_GRAPH);
    }

    @Override
    public PlotDataSet createDataSet(final PostData[] pda, final boolean conductLowerColor) {
        // Each piece is replaced by a copy without coordinate 0 and the original disposed; the
        // data set is then rebuilt with the same indices, labels and column names.
        final PlotDataSet pd = super.createDataSet(pda, conductLowerColor);
        for (int i = 0; i < pd.datas.length; ++i) {
            final PostData nd = new PostData(pd.datas[i]);
            nd.dropCoordinate(0);
            pd.datas[i].dispose();
            pd.datas[i] = nd;
        }
        return new PlotDataSet(pd.datas, pd.indices, pd.labels, pd.columnNames, false, false);
    }

    @Override
    public String getXLabel() {
        final String xval = this.resultFeature.getString("xdata");
        final String xDescr = this.resultFeature.getString("xdatadescr");
        // Example: xdata expr with description Time and unit s gives Time (s); a blank unit gives
        // just Time, arc gives a localized arc length label, anything else null.
        if ("expr".equals(xval) && xDescr.trim().length() > 0) {
            final String xUnit = this.resultFeature.getString("xdataunit");
            if (xUnit != null && xUnit.trim().length() > 0 && xDescr.trim().length() > 0) {
                return String.valueOf(xDescr) + " (" + xUnit + ")";
            }
            return xDescr;
        } else {
            if ("arc".equals(xval)) {
                return FlLocale.getString("Arc_length");
            }
            return null;
        }
    }

    @Override
    public String getYLabel() {
        final String description = this.resultFeature.getString("descr");
        final String unit = OperationUtil.unitLabel(this.resultFeature.getString("unit"));
        // The unit passes through unitLabel and is trimmed; if the unit or the description is
        // blank, only the description is returned.
        if (unit != null && unit.trim().length() > 0 && description.trim().length() > 0) {
            return String.valueOf(description) + " (" + unit.trim() + ")";
        }
        return description;
    }

}

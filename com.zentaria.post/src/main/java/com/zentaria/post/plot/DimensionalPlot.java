/*
 * Builds point, line, surface and volume plots, where getEvalEDim gives the evaluation element
 * dimension (0 to 3) and getSDim the model's spatial dimension. createPlotBlocks picks the
 * settings blocks for that pair of dimensions, and evaluate reads those settings back from
 * resultFeature. evaluate appends helper columns to the user's expressions and records their
 * indices. It lets setPlotType choose the render type from those indices, evaluates the data set
 * once, then reshapes the resulting PostData step by step, disposing each replaced one. Range
 * handling reads data column 0.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.util.classes.FlStringList;

import java.util.ArrayList;
import java.util.Arrays;

public class DimensionalPlot extends PlotOperation {

    public DimensionalPlot(final String id, final int dim) {
        super(id, dim);
    }

    @Override
    protected PostBlock[] createPlotBlocks() {
        ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();
        int[] edims = null;
        // A 3D model plotted on surfaces accepts solution data of spatial dimension 2 or 3; every
        // other case accepts only the model's own dimension.
        if (this.getSDim() == 3 && this.getEvalEDim() == 2) {
            edims = new int[] { 2, 3 };
        } else {
            edims = new int[] { this.getSDim() };
        }
        
        blocks.add(PlotBlocks.SolutionDataBlock.create(edims, this.getEvalEDim()));
        blocks.add(PlotBlocks.ExpressionBlock.create());
        blocks.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true));
        // The range block is given true only for volume plots, the same case in which evaluate
        // sets range and calls applyRange.
        blocks.add(new PlotBlocks.RangeBlock(this.getEvalEDim() == 3));
        PlotBlocks.ColorStyleBlock.ColorStyleOptions cOpts = new PlotBlocks.ColorStyleBlock.ColorStyleOptions();
        // Wireframe is offered for every plot but lines, and line style only for lines; evaluate
        // reads the wireframe flag back through hasWireframe.
        cOpts.setWireframe(this.getEvalEDim() != 1);
        cOpts.setLineStyle(this.getEvalEDim() == 1);
        blocks.add(new PlotBlocks.ColorStyleBlock(cOpts));
        blocks.add(PlotBlocks.QualityBlock.create(true, false));
        // Points get a scatter radius, and only volumes get the element filter and element scale
        // blocks that evaluate reads in range mode.
        if (this.getEvalEDim() == 0) {
            blocks.add(new PlotBlocks.ScatterRadiusBlock());
        }
        if (this.getEvalEDim() == 3) {
            blocks.add(new PlotBlocks.ElementFilterBlock(false));
            blocks.add(new PlotBlocks.ElementScaleBlock());
        }
        PlotBlocks.InheritStyleBlock inheritBlock = new PlotBlocks.InheritStyleBlock();
        inheritBlock.addInherited("color");
        inheritBlock.addInherited("deformscale");
        inheritBlock.addInherited("range");
        // Tube scale is inherited only by line plots, the only ones evaluate can turn into tubes.
        if (this.getEvalEDim() == 1) {
            inheritBlock.addInherited("tubescale");
        }
        inheritBlock.addInherited("heightscale");
        blocks.add(inheritBlock);
        return blocks.toArray(new PostBlock[0]);
    }

    @Override
    public String getShortName() {
        // Any evaluation dimension outside 0 to 2 falls through default into case 3, so it is
        // named as a volume.
        switch (this.getEvalEDim()) {
        case 0: {
            return "pt";
        }
        case 1: {
            return "line";
        }
        case 2: {
            return "surf";
        }
        default:
        case 3: {
            return "vol";
        }
        }
    }

    @Override
    public String getDescription() {
        switch (this.getEvalEDim()) {
        case 0: {
            return "Point";
        }
        case 1: {
            return "Line";
        }
        case 2: {
            return "Surface";
        }
        default:
        case 3: {
            return "Volume[plot]";
        }
        }
    }

    @Override
    public String[] getDefaultSubOperations() {
        // Superclass defaults come first; a height sub-operation is added only for 2D models, and
        // a filter is always appended last.
        FlStringList ops = new FlStringList(super.getDefaultSubOperations());
        if (this.getSDim() == 2) {
            ops.add(PostOperationID.HEIGHT.toString());
        }
        ops.add(PostOperationID.FILTER.toString());
        return ops.toArray();
    }

    @Override
    protected int computeEDim(final ResultFeature rf) {
        return this.getEvalEDim();
    }

    @Override
    protected PostData[] evaluate(
        final AbstractDataSetOperation ds, final PostArgs args, final PostExpression expressions
    ) {
        // Arguments are copied so that the ellogic entries written below stay local to this
        // evaluation.
        final PostArgs args2 = new PostArgs(args);
        final boolean wireframe = PlotBlocks.ColorStyleBlock.hasWireframe(this.resultFeature);
        // Tubes are built only for line plots whose line type asks for them; range mode is tied to
        // volume plots.
        final boolean tube = this.getEvalEDim() == 1
                && LineBuilder.LineTypeBlock.isTube(this.resultFeature);
        final boolean range = this.getEvalEDim() == 3;
        boolean renderElemFilter = false;
        int tubeidx = -1;
        if (tube) {
            // tubeidx takes the expression count from before the radius expression is appended,
            // and is later passed to setPlotType and autoScaleProperty as the radius column.
            tubeidx = expressions.getAllExpressionCount();
        }
        double heightscale = 1.0;
        final ExpressionList expr = new ExpressionList(expressions);
        final int refine = PlotBlocks.QualityBlock.getRefineLevel(this.resultFeature);
        boolean computePostFilter = false;
        int postfilterIdx = -1;
        if (tube) {
            expr.addFlagged(NativeStrings.toNative(LineBuilder.LineTypeBlock.getRadiusExpr(this.resultFeature)), true);
        } else if (range) {
            heightscale = PlotBlocks.ElementScaleBlock.getElementScale(this.resultFeature);
            // The renderer draws the element filter only when the data range is enabled and
            // elements are unscaled; any scale other than exactly 1.0 turns it off.
            renderElemFilter = (this.resultFeature.getBoolean("datarangeenabled") && heightscale == 1.0);
            final String elemfilter = PlotBlocks.ElementFilterBlock.getElemFilter(this.resultFeature);
            // A logic filter reaches the evaluation through the arguments, while every other
            // filter type is applied afterwards to the evaluated elements.
            if (this.resultFeature.getBoolean("filteractive")) {
                if ("logicexpression".equals(elemfilter)) {
                    // An earlier logic filter, such as a Filter node's, is kept as a factor; without
                    // one baseexp stays "1", a neutral factor.
                    String baseexp = "1";
                    if (args2.contains("ellogic")) {
                        baseexp = args2.getString("ellogic");
                    }
                    String logexp = this.resultFeature.getString("logfilterexpr");
                    logexp = NumericalTableBuilder.removeRootNames(this.resultFeature, new String[] { logexp })[0];
                    // Example: with no earlier filter and a filter expression x>0, ellogic becomes
                    // (1)*(x>0).
                    args2.put("ellogic", "(" + baseexp + ")*(" + logexp + ")");
                    args2.put("ellogictype", "any");
                } else {
                    computePostFilter = true;
                    // A random filter needs no expression column, so postfilterIdx stays -1 for
                    // it; other types record the column index of their filter expression.
                    if (!"random".equals(elemfilter)) {
                        postfilterIdx = expr.size();
                        String fexpr = PlotBlocks.ElementFilterBlock.getFilterExpr(this.resultFeature);
                        fexpr = NumericalTableBuilder.removeRootNames(this.resultFeature, new String[] { fexpr })[0];
                        expr.add(fexpr);
                    }
                }
            }
        }
        int heightidx = -1;
        if (this.getEvalEDim() == 0) {
            // Point plots get a constant placeholder column whose index becomes the scale index;
            // its values are overwritten after evaluation with a size computed from the result
            // bounds.
            heightidx = expr.size();
            expr.add("1");
        }
        this.setPlotType(tubeidx, heightidx, wireframe, renderElemFilter,
                ds.getID().equals(DatasetOperationID.CUTPLANE.toString()));
        final String smooth = this.resultFeature.getString("smooth");
        // domidx is the next free column; the dom column lands there only with internal smoothing,
        // where it serves as the smoothing index and is removed again if it ends up last.
        final int domidx = expr.size();
        if ("internal".equals(smooth)) {
            expr.addFlagged("dom", true);
        }
        expr.setIndexMaps(expressions.getFirstIndices(), expressions.getExtraIndices());
        PostData result;
        // A 3D surface request on a data set that cannot evaluate that pair is evaluated with both
        // dimensions at 2, and the result is then marked as spatial dimension 3.
        if (this.sDim == 3 && this.getEvalEDim() == 2 && !ds.supportsDims(3, 2)) {
            result = ds.evaluate(expr, args2, 2, 2, refine);
            result.setSDim(3);
        } else {
            result = ds.evaluate(expr, args2, this.getEvalEDim(), this.sDim, refine);
        }
        if (computePostFilter) {
            // The filter column index is -1 for a random filter; tetkeep is read as a double from
            // the feature.
            result.filterElements(postfilterIdx, this.resultFeature.getDouble("tetkeep"));
        }
        // For base data sets a wireframe keeps only an edge copy of the result, and the original
        // is disposed once copied.
        if (wireframe && ds.isBaseDataSet()) {
            final PostData copy = new PostData(this.getSDim(), 1);
            copy.extractFrom(result, false, false, true, false);
            result.dispose();
            result = copy;
        }
        if (this.getEvalEDim() == 0) {
            // The placeholder column added at heightidx is filled with one scale value derived
            // from the result bounds.
            final double val = this.computeScale(result.getBounds(), 0);
            result.fillData(new int[] { heightidx }, val);
        }
        if (!"none".equals(smooth)) {
            int[] solidxs = new int[0];
            if ("internal".equals(smooth)) {
                solidxs = new int[] { domidx };
            }
            result.smooth(solidxs);
            if ("internal".equals(smooth) && domidx == result.getNumData() - 1) {
                result.removeData(domidx);
            }
        }
        // Element scaling produces a scaled copy; with a scale of exactly 1.0 the result is kept
        // unchanged.
        if (heightscale != 1.0) {
            final PostData copy = new PostData(this.getSDim(), this.getEvalEDim());
            copy.scaleElementsFrom(result, heightscale);
            result.dispose();
            result = copy;
        }
        // Volume results without wireframe become a PostData of element dimension 2: connectivity
        // is built first, then elements are extracted and the data columns copied across.
        if (range && !wireframe) {
            result.buildConnectivity();
            final PostData copy = new PostData(result.getSpaceDim(), 2);
            copy.extractFrom(result, false, !range || !renderElemFilter, true, true);
            copy.copyDataFrom(result);
            result.dispose();
            result = copy;
        }
        double[] ddata = null;
        if (range && !renderElemFilter) {
            // The range of data column 0 is handed to the range block, which may adjust the values
            // before the loop below adds them as points.
            ddata = result.getDataRange(0, true);
            PlotBlocks.RangeBlock.applyRange(this.resultFeature, ddata);
        }
        if (this.getEvalEDim() > 0) {
            // Geometry is prepared for every plot but points; the first flag is set for surfaces
            // and volumes in 3D models, the second for volumes.
            result.prepareGeometry(this.getSDim() == 3 && this.getEvalEDim() >= 2, range);
        }
        if (range && !renderElemFilter) {
            // Each range value becomes an extra point at the centre of the bounding box, with
            // column 0 set to that value and all other columns zero; a NaN centre coordinate falls
            // back to 0.
            final double[] qp = new double[3];
            for (int k = 0; k < 3; ++k) {
                qp[k] = 0.5 * (result.getMinCoord(k) + result.getMaxCoord(k));
                if (Double.isNaN(qp[k])) {
                    qp[k] = 0.0;
                }
            }
            final double[] rpoint = new double[result.getNumData()];
            Arrays.fill(rpoint, 0.0);
            for (final double d : ddata) {
                rpoint[0] = d;
                result.addPoint(qp, rpoint, 0);
            }
        }
        if (tube) {
            result.buildTubes();
            // Tube radii are auto-scaled from the radius column at tubeidx, with 0.004 as the last
            // argument.
            this.autoScaleProperty(ds, args2, result, tubeidx, "tuberadiusscale", 0.004);
        }
        return new PostData[] { result };
    }
    
    /**
     * Chooses the render plot type and always adds one STANDARD info entry, carrying a scale index
     * when one exists. Tubes take precedence, then wireframe, then the renderer's element filter
     * (passed in as range), then a 3D cut-plane surface; otherwise the type follows the spatial
     * and evaluation dimensions.
     */
    private void setPlotType(final int tubeIdx, final int heightIdx, final boolean wireframe, final boolean range, final boolean cut) {
        final RenderPostDataInfo info = new RenderPostDataInfo(RenderPostDataInfo.InfoType.STANDARD, 0);
        if (tubeIdx >= 0) {
            info.put(RenderPostDataInfo.InfoType.SCALE_INDEX, tubeIdx);
            if (this.getSDim() == 3) {
                this.renderInfo.setPlotType(RenderPostData.PlotType.TUBE_3D);
            }
            else {
                this.renderInfo.setPlotType(RenderPostData.PlotType.TUBE_2D);
            }
        }
        else {
            if (heightIdx >= 0) {
                info.put(RenderPostDataInfo.InfoType.SCALE_INDEX, heightIdx);
            }
            if (wireframe) {
                this.renderInfo.setPlotType(RenderPostData.PlotType.forDims(this.sDim, 1));
            }
            else if (range) {
                this.renderInfo.setPlotType(RenderPostData.PlotType.forDims(this.sDim, 3));
            }
            else if (cut && this.sDim > 2 && this.getEvalEDim() == 2) {
                this.renderInfo.setPlotType(RenderPostData.PlotType.CUTPLANE_SURFACE);
            }
            else {
                this.renderInfo.setPlotType(RenderPostData.PlotType.forDims(this.sDim, this.getEvalEDim()));
            }
        }
        this.renderInfo.addInfo(info);
    }

}

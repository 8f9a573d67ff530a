/*
 * Interpolation and global evaluation of several expressions, chosen by the operation ID. GLOBAL
 * evaluates a dataset slice, while any other ID evaluates at the feature's coordinates or over its
 * selection. RealImagOperation wraps each expression into real and imaginary parts before calling
 * computeDataSet, and fillResult feeds the evaluation into a ResultCollector.
 */
package com.zentaria.post.numerical;

import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.operations.operationID.NumericalOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.animation.AnimationBlocks.SolutionPlotBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.dataset.SolutionDataset;
import com.zentaria.post.plot.PlotBlocks.MultiExpressionBlock;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class InterpolationOperation extends RealImagOperation
        implements INumericalOperation {
    public InterpolationOperation(String id) {
        super(id);
    }

    @Override
    protected PostBlock[] createBlocks() {
        ArrayList blockOut = new ArrayList();

        blockOut.add(new SolutionPlotBlock(
                null, -1, false, isGlobal() ? new String[]{DatasetOperationID.SOLUTION.toString(),
                                                           DatasetOperationID.PARTICLE.toString()} : null, true));

        if (!(isGlobal())) {
            this.selectionBlock = new SelectionBlock(null, false);
            this.selectionBlock.setAllowEmpty(true);
            this.selectionBlock.setShowSelection(true);
            blockOut.add(this.selectionBlock);
        }

        blockOut.add(MultiExpressionBlock.create());
        blockOut.add(new NumericalBuilder.PostEvalInterp(
                isGlobal() ? NumericalBuilder.PostEvalInterp.EvalType.GLOBAL : NumericalBuilder.PostEvalInterp.EvalType.INTERP));

        return (PostBlock[]) blockOut.toArray(new PostBlock[0]);
    }

    public String getDescription() {
        return "Interpolation";
    }

    public String getShortName() {
        return "int";
    }

    @Override
    protected PostData computeDataSet(AbstractDataSetOperation dataset, PostArgs props, String[] exprs, int outerSolnum) {
        // Maths defaults are written into props before either branch evaluates.
        NumericalBuilder.PostEvalInterp.setMathDefaults(props);
        PostData result;
        if (isGlobal()) {
            result = dataset.evaluateSlice(new ExpressionList(exprs), 1, props);
        } else {
            int[] dimensions;
            int sdim = dataset.getSDim();
            double[][] coords = this.resultFeature.getDoubleMatrix("coord");
            // A solution dataset cannot be evaluated without coordinates.
            if ((dataset instanceof SolutionDataset) && ((coords == null) || (coords.length == 0))) {
                throw new FlException("No_coordinates_specified");
            }

            if ((coords != null) && (coords.length > 0)) {
                // The coordinate matrix's row count sets the space dimension, e.g. a matrix with 2
                // rows gives sdim 2.
                sdim = coords.length;
            }

            int edim = NumericalBuilder.PostEvalInterp.getEvalDimension(this.resultFeature, sdim);
            int selection = -1;
            if (dataset.exposesSelection()) {
                dimensions = this.resultFeature.selection().dimension();
                // The first dimension of the selection overrides the evaluation dimension; an
                // empty dimension list keeps the old value.
                edim = dimensions.length > 0 ? dimensions[0] : edim;
                int[] selectedEntities = DatasetUtil.getSelectedEntities(this.resultFeature, edim, outerSolnum);
                // With nothing selected, the result has zero-column rows, one per expression and
                // inner solution. The expressions here are already real/imag pairs, so 2 user
                // expressions and 3 inner solutions give 12 rows.
                if (selectedEntities.length == 0) {
                    double[][] out = new double[exprs.length * SolnumProperties.resolveInnerSolnums(
                            this.resultFeature, DatasetUtil.getDataset(this.resultFeature), outerSolnum).length][0];
                    PostData dout = new PostData(this.getSDim(), edim);
                    dout.setData(out);
                    return dout;
                }

                // Only a single selected entity is passed on as the selection; with several, the
                // selection stays -1.
                if (selectedEntities.length == 1) {
                    selection = selectedEntities[0];
                }
            }

            // With coordinates, the data is evaluated at those points, and solution datasets use
            // the indexed evaluation with both the dataset's and the coordinates' space
            // dimensions.
            if ((coords != null) && (coords.length > 0)) {
                result = new PostData(sdim, edim);
                result.setCoordinates(coords);

                if (dataset instanceof SolutionDataset) {
                    ((SolutionDataset) dataset).evaluateDataIndexed(new ExpressionList(exprs), result, props,
                                                                    dataset.getSDim(), sdim, edim, selection);
                } else {
                    dataset.fillData(new ExpressionList(exprs), result, props, sdim);
                }
            } else {
                // Without coordinates, the dataset is evaluated over entity dimension edim.
                result = dataset.evaluate(new ExpressionList(exprs), props, edim, sdim, 0);
            }
        }

        return result;
    }

    @Override
    public boolean hasInputCoordinates() {
        return !(isGlobal());
    }

    private boolean isGlobal() {
        return getID().equals(NumericalOperationID.GLOBAL.toString());
    }

    @Override
    protected void fillResult(NumericalUtils.ResultCollector out) {
        int nData = this.resultFeature.getStringArray("expr").length;

        out.setGroupCount(nData);
        evaluate(out, out.isUseFirst(), true, this.resultFeature.getInt("outersolnum"));
    }
}

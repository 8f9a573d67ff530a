/*
 * Evaluates the first expression globally over a dataset slice as a real and an imaginary part,
 * and keeps the imaginary series only when it holds a non-zero value. The series that remain go
 * through DataSeries.applyDataSeries.
 */
package com.zentaria.post.numerical;

import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.plot.PlotBlocks.ExpressionBlock;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.methods.ArrayUtil;

public class GlobalEvaluation extends BaseNumericalOperation implements INumericalOperation {
    public GlobalEvaluation(String id) {
        super(id, -1);
    }

    @Override
    protected PostBlock[] createBlocks() {
        IntList entList = new IntList();
        for (int n = this.expressionDim; n <= 3; n++) {
            entList.add(n);
        }
        ExpressionBlock expBlock = ExpressionBlock.create();
        expBlock.setUnitDimension("m", 0);
        return new PostBlock[]{new NumericalBuilder.TableBlock(null, -1, false, new String[]{DatasetOperationID.SOLUTION
                                                                                                    .toString(), DatasetOperationID.PARTICLE.toString(), DatasetOperationID.INTEGRAL
                                                                                                    .toString(), DatasetOperationID.AVERAGE.toString(), DatasetOperationID.MINIMUM
                                                                                                    .toString(), DatasetOperationID.MAXIMUM.toString(), DatasetOperationID.JOIN
                                                                                                    .toString()},
                                                            false), expBlock, new NumericalBuilder.DataSeriesBlock(true)};
    }

    public String getDescription() {
        return "Global_evaluation";
    }

    public String getShortName() {
        return "gev";
    }

    @Override
    protected PostData[] computeData(AbstractDataSetOperation dataset, PostArgs args, String[] exprs, int outerSolnum) {
        // Only the first expression is evaluated; any further entries are ignored.
        String expression = exprs[0];

        //build two expressions
        String[] myExprs = new String[2];
        String[] realImag = {"real", "imag"};
        for (int k = 0; k < myExprs.length; k++) {
            myExprs[k] = (new StringBuilder()).append(realImag[k]).append("(").
                    append(expression).append(")").toString();
        }

        // One slice evaluation gives the columns of both real(expr) and imag(expr).
        PostData result_ = dataset.evaluateSlice(new ExpressionList(myExprs), 1, args);
        int nCols = result_.getDataCount();
        PostData[] results = new PostData[2];
        for (int k = 0; k < myExprs.length; k++) {
            results[k] = new PostData(result_);
            // Every second column starting at k: with nCols 6 the real part takes columns 0, 2 and
            // 4, and the imaginary part takes 1, 3 and 5.
            int[] sel = ArrayUtil.range(k, 2, (nCols - 2) + k);
            results[k].selectData(result_, sel);
        }
        // The source is disposed only after both copies have selected their columns.
        result_.dispose();


        //now if the second data series is empty, remove it. so we have a real valued expression.
        PostData[] dataToApply;
        // A purely real expression yields a single series, so later checks find no second series.
        if (NumericalUtils.hasNonZeroData(results[1])) {
            dataToApply = results;
        } else {
            results[1].dispose();
            dataToApply = new PostData[]{results[0]};
        }

        return DataSeries.applyDataSeries(this.resultFeature, dataToApply, args, outerSolnum);
    }
}

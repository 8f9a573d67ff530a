/*
 * Base for operations that evaluate expressions as real and imaginary parts at the outer solution
 * stored in the feature. Queries for coordinates and data build a ResultCollector, let the
 * subclass fill it through fillResult and read it back. computeData turns each expression into a
 * real and an imag expression, has computeDataSet evaluate them, and splits the columns into two
 * series.
 */
package com.zentaria.post.numerical;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

public abstract class RealImagOperation extends BaseNumericalOperation {
    public RealImagOperation(String id) {
        super(id, -1);
    }

    @Override
    public boolean showInGui() {
        return false;
    }

    @Override
    public void execute() {
        // Runs the evaluation only for its effects: the cache entry and the BUILT status.
        evaluate(new NumericalUtils.NullOperator(), false, false, this.resultFeature.getInt("outersolnum"));
    }

    @Override
    public boolean isComplex() {
        return isComplex(this.resultFeature.getInt("outersolnum"));
    }

    @Override
    protected void applySolutionSelection(int outerSolnum, PostArgs out, DatasetFeature df) {
        if ((df == null) || (!(df.hasOuterSolnum())))
            return;

        if (!(ArrayUtil.contains(DatasetUtil.getSolnums(df), outerSolnum)))
            throw new FlException("Property_outersolnum_out_of_range");

        out.setInt("outersolnum", outerSolnum - 1);
    }

    /**
     * Subclasses run evaluate with the collector as the output operator.
     */
    protected abstract void fillResult(NumericalUtils.ResultCollector out);

    @Override
    public double[][] getCoordinates() {
        NumericalUtils.ResultCollector out = new NumericalUtils.ResultCollector(true);
        out.enableValues();
        fillResult(out);

        return out.getValues();
    }

    @Override
    public double[][][] getData(boolean joinData) {
        NumericalUtils.ResultCollector out = new NumericalUtils.ResultCollector(joinData);
        out.enableGroups();
        fillResult(out);

        return out.getGroups();
    }

    @Override
    public double[][] getData(boolean useFirst, int selectedData) {
        NumericalUtils.ResultCollector out = new NumericalUtils.ResultCollector(useFirst);
        out.enableGroups();
        out.setSelectedIndex(selectedData);
        fillResult(out);

        return out.getFirstGroup();
    }

    @Override
    protected PostData[] computeData(AbstractDataSetOperation dataset, PostArgs args, String[] exprs, int outerSolnum) {
        // real and imaginary parts are evaluated as interleaved expressions
        String[] realImag = new String[exprs.length * 2];
        // E.g. {u, v} becomes {real(u), imag(u), real(v), imag(v)}.
        for (int k = 0; k < exprs.length; k++) {
            realImag[(2 * k)] = (new StringBuilder()).append("real(").
                    append(exprs[k]).append(")").toString();
            realImag[
                    (2 * k + 1)] = (new StringBuilder()).append("imag(").append(exprs[k]).append(")").toString();
        }

        PostData result_ = computeDataSet(dataset, args, realImag, outerSolnum);

        int nCols = result_.getDataCount();
        PostData[] results = new PostData[2];
        for (int k = 0; k < 2; k++) {
            results[k] = new PostData(result_);
            // Selecting every second column from k sends even columns to the real series and odd
            // ones to the imaginary series.
            int[] sel = ArrayUtil.range(k, 2, (nCols - 2) + k);
            results[k].selectData(result_, sel);
        }
        result_.dispose();

        // When every imaginary value is zero, only the real series is returned.
        if (NumericalUtils.hasNonZeroData(results[1])) {
            return results;
        }

        results[1].dispose();
        return new PostData[]{results[0]};
    }

    protected abstract PostData computeDataSet(AbstractDataSetOperation dataset, PostArgs args, String[] exprs, int outerSolnum);
}

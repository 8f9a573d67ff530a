/*
 * Finds the minimum or maximum of an expression over lines, surfaces or volumes, one value per
 * inner solution or time step. computeData wraps the expression in the feature's obj function and
 * evaluates it for each solution or time over the selected entities. It keeps the lower or upper
 * end of each range and passes the values through DataSeries.applyDataSeries.
 */
package com.zentaria.post.numerical;

import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.dataset.AbstractDataSet;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.plot.PlotBlocks.ExpressionBlock;
import com.zentaria.util.classes.IntList;

public class MinMaxOperation extends BaseNumericalOperation implements INumericalOperation {
    /**
     * Chooses the lower end (true) or the upper end (false) of each evaluated range.
     */
    private final boolean useMinimum;

    public MinMaxOperation(String operation, int expDim, boolean useMin) {
        super(operation, expDim);
        this.useMinimum = useMin;
    }

    @Override
    protected PostBlock[] createBlocks() {
        IntList entList = new IntList();
        for (int n = this.expressionDim; n <= 3; n++) {
            entList.add(n);
        }
        this.selectionBlock = new SelectionBlock(new int[]{this.expressionDim}, false);
        return new PostBlock[]{new NumericalBuilder.TableBlock(entList.toArray(), this.expressionDim, false), this.selectionBlock, new ExpressionBlock(
                "Expression", "", false, true, "m", 0, false), new NumericalBuilder.MinMaxBlock(this.useMinimum
                ? "minimum" : "maximum"), new NumericalBuilder.DataSeriesBlock(false)};
    }

    public String getDescription() {
        String[] entity = {"Line", "Surface", "Volume"};
        String check = this.useMinimum ? "minimum" : "maximum";
        // expressionDim 1, 2 or 3 picks Line, Surface or Volume, e.g. 2 with useMinimum gives
        // Surface_minimum.
        return new StringBuilder().append(entity[(this.expressionDim - 1)]).append("_").append(check).toString();
    }

    public String getShortName() {
        return this.useMinimum ? "min" : "max";
    }

    @Override
    protected PostData[] computeData(AbstractDataSetOperation dso, PostArgs args, String[] exprs, int outerSolnum) {
        // The changes below are made on a new PostArgs built from args.
        PostArgs myArgs = new PostArgs(args);
        double[][] selOut;
        if (dso.exposesSelection()) {
            int[] selected = DatasetUtil.getSelectedEntities(this.resultFeature, this.expressionDim, outerSolnum);
            if (selected.length < 1) {
                // nothing selected: one zero value per inner solution
                int nsolnums = SolnumProperties.resolveInnerSolnums(this.resultFeature, DatasetUtil.getDataset(
                        this.resultFeature), outerSolnum).length;
                // E.g. 3 inner solutions give a 3 by 1 table of zeros.
                selOut = new double[nsolnums][1];
                for (int k = 0; k < selOut.length; k++) {
                    selOut[k][0] = 0.0D;
                }
                PostData result = new PostData(getSDim(), -1);
                result.setData(selOut);
                return DataSeries.applyDataSeries(this.resultFeature, new PostData[]{result}, myArgs, outerSolnum);
            }
            // Restricts the evaluation to the selected entities.
            myArgs.putIntArray("dl", selected);
        }

        myArgs.setBoolean("solnum", false);
        myArgs.remove("outersolnum");
        myArgs.setBoolean("t", false);
        int[] solnum = null;
        double[] t = null;
        // With neither solnum nor t present, one evaluation covers the whole call.
        int nEvals = 1;
        if (myArgs.has("solnum")) {
            solnum = myArgs.getIntArray("solnum");
            nEvals = solnum.length;
        } else if (myArgs.has("t")) {
            t = myArgs.getDoubleArray("t");
            nEvals = t.length;
        }

        double[][] values = new double[nEvals][1];
        // The feature's obj string wraps the first expression, so obj f and expression u give
        // f(u).
        String myExp = this.resultFeature.getString("obj") + "(" + exprs[0] + ")";
        ExpressionList expressions = new ExpressionList(myExp);
        double[] data = new double[2];
        // evaluate each solution or time step separately
        for (int k = 0; k < nEvals; k++) {
            PostArgs timeOrSolnum = new PostArgs(myArgs);
            // Each pass narrows the args to one solution index or one time value.
            if (myArgs.has("solnum"))
                timeOrSolnum.setIntArray("solnum", new int[]{solnum[k]});
            else if (myArgs.has("t")) {
                timeOrSolnum.setDoubleArray("t", new double[]{t[k]});
            }
            // Base datasets fill data through assignValues with edim set; other operations
            // evaluate and read the range of data column 0.
            if (dso.isBaseDataSet()) {
                AbstractDataSet ds = (AbstractDataSet) dso;
                double[] scratch = new double[0];
                double[] buf = new double[6];
                timeOrSolnum.putInt("edim", this.expressionDim);
                ds.assignValues(expressions.getExpressionArray(), new String[0], timeOrSolnum, buf, scratch, data,
                                this.expressionDim);
            } else {
                PostData tmpData = dso.evaluate(expressions, timeOrSolnum, this.expressionDim, dso.getSDim(), 0);
                data = tmpData.getRange(0, false);
            }
            // data[0] is taken as the minimum and data[1] as the maximum.
            values[k][0] = data[(this.useMinimum ? 0 : 1)];
        }
        // The values carry space and entity dimension 0.
        PostData[] result = {new PostData(0, 0)};
        result[0].setData(values);
        return DataSeries.applyDataSeries(this.resultFeature, result, myArgs, outerSolnum);
    }
}

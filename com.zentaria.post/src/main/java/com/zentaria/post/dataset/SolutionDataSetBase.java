/*
 * Abstract base for data sets computed from another data set, storing the source dimension and the
 * set's own dimension. refreshData resolves and executes the source, and getCoordNames then
 * delegates to it. The EMF geometry lookup instead resolves the source data set anew on every
 * call. getValues evaluates the constant "1" on the requested level and returns the data values.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;

public abstract class SolutionDataSetBase
extends AbstractDataSetOperation {
    protected SolutionDataSetBase(String string, int n, int n2) {
        super(string);
        this.sourceSDim = n;
        this.sDim = n2;
    }

    @Override
    protected void refreshData() {
        DatasetFeature datasetFeature = DatasetUtil.getDataset(this.resultFeature);
        if (datasetFeature == null) {
            return;
        }
        this.source = (AbstractDataSetOperation)datasetFeature.getOperation();
        this.source.execute(datasetFeature);
    }

    @Override
    public int getPlotSDim() {
        return this.sourceSDim;
    }

    @Override
    public String[] getCoordNames(int n) {
        // Null until refreshData has found a source.
        if (this.source == null) {
            return null;
        }
        return this.source.getCoordNames(n);
    }

    @Override
    public GeomSequence getEMFGeomSequence() {
        DatasetFeature datasetFeature = DatasetUtil.getDataset(this.resultFeature);
        if (datasetFeature != null) {
            AbstractDataSetOperation abstractDataSetOperation = (AbstractDataSetOperation)datasetFeature.getOperation();
            if (abstractDataSetOperation != null) {
                return abstractDataSetOperation.getEMFGeomSequence();
            }
            return null;
        }
        return null;
    }

    @Override
    public int adjustDim(DatasetFeature datasetFeature, int n) {
        // The requested dimension is returned unchanged.
        return n;
    }

    @Override
    public double[] getValues(int n, PostArgs postArgs) {
        int n2 = this.sDim;
        this.checkDimensions(n, n2);
        // The PostData is released right after its values are read.
        PostData postData = this.evaluate(new ExpressionList("1"), postArgs, n2, n, -100);
        double[] dArray = postData.getDataValues();
        postData.release();
        return dArray;
    }
}

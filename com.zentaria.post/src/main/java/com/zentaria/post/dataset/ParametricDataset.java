/*
 * Maps a grid of one or two named parameters into the source's space through user coordinate
 * expressions, then evaluates the source there. refreshData must run first: it binds the source
 * and reads parameter names, ranges, coordinate expressions and resolution. evaluateData creates
 * the parameter grid and calls fillDataInto. That method binds each parameter column as named data
 * in a pushed scope and evaluates the coordinate expressions to get source points. It then
 * interpolates the source at those points. evaluateGrid reshapes the flattened values into one row
 * per expression.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

/**
 * Abstract class for parametric data sets.
 */
public abstract class ParametricDataset extends AbstractDataSetOperation {
    /**
     * One name, minimum and maximum per parameter, indexed from 0, while the feature uses indices
     * from 1.
     */
    private String[] paramNames;
    private double[] paramMin;
    private double[] paramMax;
    /**
     * Coordinate expressions, one per source space dimension, written in terms of the parameter
     * names.
     */
    private String[] coordNames;
    private int defaultParamIndex;

    public ParametricDataset(String tag, int sdim, int mdim) {
        super(tag);
        sourceSDim = sdim;
        sDim = mdim;
        paramNames = new String[mdim];
        paramMin = new double[mdim];
        paramMax = new double[mdim];
        coordNames = new String[sdim];
    }
    
    @Override
    protected void refreshData() {
        DatasetFeature feat = DatasetUtil.getDataset(resultFeature);
        if (feat == null)
            return;
        
        source = (AbstractDataSetOperation)feat.getOperation();
        source.execute(feat);
        for (int i = 0; i < sDim; i++) {
            int index = i + 1;
            paramNames[i] = DatasetBlocks.ParameterBlock.readParam(resultFeature, index);
            paramMin[i] = DatasetBlocks.ParameterBlock.readParamMin(resultFeature, index);
            paramMax[i] = DatasetBlocks.ParameterBlock.readParamMax(resultFeature, index);
        }
        // Duplicate names would bind the same data name twice in fillDataInto, so two equal names
        // are rejected.
        if (sDim == 2 && paramNames[0].equals(paramNames[1]))
            throw new FlException("Parameter_names_must_be_unique");
        for (int i = 0; i < sourceSDim; i++)
            coordNames[i] = DatasetBlocks.ExpressionsBlock.readExpression(resultFeature, i);
        
        defaultParamIndex = DatasetBlocks.ResolutionBlock.readResolution(resultFeature);
    }

    public int[] getCoordDims() {
        return new int[] { sDim, sourceSDim };
    }

    @Override
    public String[] getCoordNames(int dim) {
        if (dim == sDim)
            return paramNames;
        else
            return source.getCoordNames(dim);
    }

    @Override
    public String getExpressionFor(int dim) {
        return null;
    }
    
    @Override
    public PostData evaluateData(ExpressionList ec, PostArgs pa, int mdim, int sdim, int sindex, ArgStack dc) {
        checkDimensions(sdim, mdim);
        
        // Every parameter gets the same grid resolution, read from the resolution block.
        PostData res = new PostData(sDim, mdim);
        int[] subres = new int[sDim];
        Arrays.fill(subres, defaultParamIndex);
        res.createParameterGrid(paramMin, paramMax, mdim, subres);
        if (mdim < sDim)
            res.setFlags(false, false);
        

        fillDataInto(ec, res, pa, sdim, dc);
        
        // At the source dimension, the values come from the source's own getValues instead of the
        // parameter grid.
        if (sdim == sourceSDim)
            res.setValues(source.getValues(sdim, pa));
        
        return res;
    }
    
    @Override
    public void fillDataInto(ExpressionList ec, PostData pd, PostArgs pa, int dim, ArgStack dc) {
        try {
            dc.pushScope();
            int np = pd.getNumPoints();
            for (int i = 0; i < sDim; i++) {
                PostData hdata = new PostData(0, 0);
                hdata.setNumPoints(np);
                hdata.setDataFromCoords(pd, new int[] { i });
                dc.addData(paramNames[i], hdata);
            }
            // Evaluates the coordinate expressions once per grid point, using the parameter data
            // bound above.
            PostData sliceData = source.evaluateSliceWith(new ExpressionList(coordNames), np, pa, dc);
            PostData ndata = new PostData(sourceSDim, 0);
            int[] ar = new int[sourceSDim];
            for (int i = 0; i < sourceSDim; i++)
                ar[i] = i;
            ndata.setCoordsFromData(sliceData, ar);
            sliceData.dispose();
            
            source.fillDataInto(ec, ndata, pa, sourceSDim, dc);
            // Data is always copied. Coordinates are replaced by the source points only at the
            // source dimension, so otherwise pd keeps parameter coordinates.
            pd.copyData(ndata);
            if (dim == sourceSDim)
                pd.copyCoordinates(ndata);
            ndata.dispose();
        } finally {
            dc.popScope();
        }
    }

    @Override
    public double[] getValues(int dim, PostArgs pa) {
        checkDimensions(dim, sDim);
        PostData res = evaluate(new ExpressionList("1"), pa, sDim, dim, -100);
        double[] vals = res.getValueArray();
        res.dispose();
        return vals;
    }

    @Override
    public double[][] evaluateGrid(ExpressionList ec, PostArgs pa, int rank0, int rank1, boolean even) {
        PostArgs fpa = new PostArgs(pa);
        // Forces refine to 1 before evaluating.
        fpa.putInt("refine", 1);
        PostData res = evaluate(ec, fpa, rank0, getPlotSDim(), 0);
        
        res.prepare();
        if (!even)
            res.setFlags(false, false);
        
        double[] vals = res.getDataValues(ArrayUtil.range(0, 1, res.getNumValues() - 1), even);
        // Values arrive point by point: entry k = i * ec.size() + j holds expression j at point i.
        // For example, two expressions at three points turn {a0,b0,a1,b1,a2,b2} into
        // {{a0,a1,a2},{b0,b1,b2}}. With no expressions, num is 1 and the result has no rows.
        int num = ec.size() == 0 ? 1 : res.getNumValues() / ec.size();
        res.dispose();
        double[][] resVals = new double[ec.size()][num];
        int k = 0;
        for (int i = 0; i < num; i++)
            for (int j = 0; j < ec.size(); j++)
                resVals[j][i] = vals[k++];
        
        return resVals;
    }
}

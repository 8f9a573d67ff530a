/*
 * Reflects a source data set across a line (2D) or plane (3D) given by mirrorPoint and
 * mirrorNormal, which subclasses fill in refreshData. evaluateData evaluates the source once, or
 * twice when a user side variable is set, with that variable bound to 1 and then 0. It then
 * combines the results into mirrored data. fillDataInto works the other way round. It reflects the
 * query points into the source. It binds each original coordinate as helper data and defines the
 * side variable as a half-space test, then interpolates the source. All bindings live in one
 * ArgStack scope that is popped afterwards.
 */
package com.zentaria.post.dataset;

import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Abstract mirror data set.
 */
public abstract class MirrorDataset extends AbstractDataSetOperation {
    /** Point on the mirror plane or line. */
    protected final double[] mirrorPoint;

    /** Mirror plane or line normal. */
    protected final double[] mirrorNormal;

    /** If this is true, we have a side variable, otherwise one will be created. */
    protected boolean hasSideVariable;

    /**
     * Both the output and source dimensions equal dim, and the point and normal arrays are sized
     * to match.
     */
    protected MirrorDataset(String tag, int dim) {
        super(tag);
        sDim = sourceSDim = dim;
        mirrorPoint = new double[sourceSDim];
        mirrorNormal = new double[sourceSDim];
    }

    @Override
    public double[] getValues(int level, PostArgs pa) {
        // Accepts only a level equal to the dimension argument. The mirrored copy then has no
        // index or inverse maps, so no vector components are named for reflection.
        checkDimensions(level, level);
        
        PostData sdata = DatasetUtil.createPostData(source, sourceSDim, pa);
        PostData data = new PostData(sDim, level);
        data.mirrorFrom(sdata, mirrorNormal, mirrorPoint, new int[0], new int[0]);
        sdata.dispose();
        double[] res = data.getValueArray();
        data.dispose();
        return res;
    }

    @Override
    public String getExpressionFor(int level) {
        return null;
    }
    
    @Override
    public PostData evaluateData(ExpressionList ec, PostArgs pa, int level, int mdim, int sindex, ArgStack dc) {
        checkDimensions(mdim, level);
        
        PostData res = new PostData(sDim, level);
        if (hasSideVariable) {
            PostData[] sdata = new PostData[2];
            // Pass 0 binds the side variable to 1 and pass 1 binds it to 0, so sdata[0] holds the
            // side-1 data. Each binding is dropped when its scope is popped.
            for (int i = 0; i < 2; i++) {
                dc.pushScope();
                try {
                    dc.addArg(resultFeature.getString("sidevar"), String.valueOf(1 - i));
                    sdata[i] = source.evaluateData(ec, pa, level, mdim, sindex, dc);
                } finally {
                    dc.popScope();
                }
            }
            res.mirrorSidesFrom(sdata[0], sdata[1], mirrorNormal, mirrorPoint, ec.getIndexMap(), ec.getInverseMap());
            PostData.disposeAll(sdata);
        } else {
            PostData sdata = source.evaluateData(ec, pa, level, mdim, sindex, dc);
            res.mirrorFrom(sdata, mirrorNormal, mirrorPoint, ec.getIndexMap(), ec.getInverseMap());
            sdata.dispose();
        }
        return res;
    }
    
    @Override
    public String[] getCoordNames(int level) {
        return source.getCoordNames(level);
    }

    @Override
    public void fillDataInto(ExpressionList ec, PostData pd, PostArgs pa, int mdim, ArgStack dc) {
        dc.pushScope();
        PostData sampleData = null;
        try {
            // Samples the source at level 1 and then level 0, stopping at the first level with
            // elements. The sample only orients the normal. If neither level has elements, the
            // level-0 sample is still used.
            for (int i = 1; i >= 0; i--) {
                if (sampleData != null)
                    sampleData.dispose();
                sampleData = source.evaluate(new ExpressionList("1"), pa, i, sourceSDim, -100);
                if (sampleData.getNumElements() > 0)
                    break;
            }
            double[] nor = DatasetUtil.orientVector(sampleData, mirrorNormal, mirrorPoint);
            sampleData.dispose();
            
            PostData mirpd = new PostData(pd);
            mirpd.reflectCoordinates(nor, mirrorPoint);
            
            String sidevar;
            if (hasSideVariable)
                sidevar = resultFeature.getString("sidevar");
            else
                sidevar = resultFeature.tag() + "_mirror_side_variable";
            // Each original coordinate i of pd is bound as helper data named sidevar + "_helper_"
            // + i, scaled by the geometry scale when it is not 1.
            String hpr = sidevar + "_helper_";
            int np = pd.getNumPoints();
            double scale = getGeomScale();
            for (int i = 0; i < sDim; i++) {
                PostData hdata = new PostData(0, 0);
                hdata.setNumPoints(np);
                hdata.setDataFromCoords(pd, new int[] { i });
                if (scale != 1.0)
                    hdata.scaleData(scale);
                dc.addData(hpr + i, hdata);
            }
            
            // Side variable: true where a point lies on the normal's side of the mirror
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < sDim; i++) {
                if (i > 0)
                    sb.append('+');
                sb.append(nor[i]).append('*').append(hpr).append(i);
            }
            // Completes a test such as "0.0*h0+1.0*h1>=2.0" for normal (0,1) through point (0,2).
            // It is true where a point lies on the normal's side or on the mirror itself.
            double c = ArrayUtil.dot(mirrorPoint, nor);
            sb.append(">=").append(c);
            dc.addArg(sidevar, NativeStrings.toNative(sb.toString()));
            
            ExpressionList sec = ec.clone();
            // Only when vector components are mapped is the side condition added and are those
            // components reflected after the source fill.
            boolean refl = ec.getIndexMap().length > 0;
            if (refl)
                sec.addCondition("!" + sidevar);
            source.fillDataInto(sec, mirpd, pa, sourceSDim, dc);
            if (refl)
                mirpd.reflectVectors(mirrorNormal, ec.size(), ec.getIndexMap(), ec.getInverseMap());
            
            // Copies only the first ec.size() components back, leaving pd's own coordinates
            // unchanged.
            pd.copyDataComponents(mirpd, ArrayUtil.range(0, 1, ec.size() - 1));
            mirpd.dispose();
        } finally {
            dc.popScope();
        }
    }
    
    public int[] getCoordDims() {
        return new int[] { sDim };
    }

    public String getShortName() {
        return "mir";
    }

    public String getDescription() {
        return "Mirror_" + getSDim() + "D";
    }
}

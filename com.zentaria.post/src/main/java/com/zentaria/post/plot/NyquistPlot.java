/*
 * Evaluates a Nyquist plot. Each expression is split into its real and imaginary part and
 * evaluated as one slice per outer solution. The values are then regrouped so that the real parts
 * become the x coordinates and the imaginary parts the y data of one PostData per expression.
 * Results for all outer solutions are concatenated, with nExprs entries per solution in expression
 * order. Both axis labels wrap a description shared by every expression, and they stay empty when
 * the descriptions differ.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NyquistPlot extends GlobalPlot {

    public NyquistPlot(String name) {
        super(name);
    }

    @Override
    public String getShortName() {
        return "nyq";
    }

    @Override
    public String getDescription() {
        return "Nyquist_plot";
    }

    @Override
    protected PostBlock[] createPlotBlocks() {
        return createBlocks(true);
    }

    @Override
    protected PostData[] evaluate(AbstractDataSetOperation ds, PostArgs pa,
                        PostExpression pe) {

        PostArgs settings = new PostArgs(pa);

        applyRenderDefaults();
        PostData[] pd = buildSweepData(ds, settings, pe);
        return pd;
    }
    
    //--------------------------------------------------------------------------
    
    private PostData[] buildSweepData(AbstractDataSetOperation ds, PostArgs pa, 
                                   PostExpression pe) 
    {
        int nExprs = pe.getAllExpressionCount();
           
        int[] osols = SolnumProperties.getOuterSolnumIndices(resultFeature);
       
        ExpressionList dataExportExprs = new ExpressionList();
		
		// Pairs are added in expression order. Within each block of 2*nExprs rows, expression i's
		// real part sits at offset 2i and its imaginary part at 2i+1.
		for (String e : pe.getAllExpressions()) {
			dataExportExprs.add("real(" + e + ")");
			dataExportExprs.add("imag(" + e + ")");
		}
		
        List<PostData> pdList = new ArrayList<PostData>();

        pa.setFlag("t", false);
        boolean timeSpecified = pa.has("t");
        
        DatasetFeature dso = DatasetUtil.getDataset(resultFeature);
		for (int ts : osols) {
		    // Datasets without outer solutions evaluate each pass with the arguments unchanged.
		    if (dso.hasOuterSolnum()) {
		    	
	            pa.addArg("outersolnum", ts);

	            // store the solution number values unless a time is given
	            if (!timeSpecified)
	                SolnumProperties.putSolnumCount(resultFeature, dso, pa, ts + 1);
	        }
	
	        PostData pd = ds.evaluateSlice(dataExportExprs, 1, pa);

            // contains the expr x the real/imag data
	        double[][] expressionRealImag = pd.getData();
	        
            // real/imag data of one expression for one solution
            double[][] iviData;
            double[][] irviData;
           	
            // The number of points per expression is the data length divided by the 2*nExprs
            // values per point. With no expressions, the arrays are empty and the expression loop
            // does not run.
            iviData = new double[1][(nExprs == 0) ? 0
                    : pd.getDataLength() / (2 * nExprs)];
            irviData = new double[1][(nExprs == 0) ? 0
                    : pd.getDataLength() / (2 * nExprs)];
            PostData[] postDataAry = new PostData[nExprs];
            for (int i = 0; i < nExprs; i++) {
                postDataAry[i] = new PostData(1, 0);

                // explodes the real/imag data
                int realImagIdx = 2 * i;
                // Row freq*2*nExprs+2i holds the real value and the next row the imaginary one.
                // With nExprs = 2, expression 1 at freq 2 reads rows 10 and 11.
                for (int freq = 0; freq < iviData[0].length; freq++) {
                    irviData[0][freq] = expressionRealImag[realImagIdx][0];
                    iviData[0][freq] = expressionRealImag[realImagIdx + 1][0];
                    realImagIdx += 2 * nExprs;
                }

                // build the postData for plotting
                postDataAry[i].setCoords(irviData);
                postDataAry[i].setData(iviData);
            }
            
            pdList.addAll(Arrays.asList(postDataAry));

            // The slice result is disposed once its values have been read into the coordinate and
            // data arrays.
            pd.dispose();
		}
		
		return pdList.toArray(new PostData[pdList.size()]);
    }
    //--------------------------------------------------------------------------
    
    @Override
    public String getXLabel() {
    	// A missing or empty common description leaves the label blank rather than producing
    	// "real()".
    	String desc = getCommonDescription();
    	if (desc==null || desc.length()==0) { return ""; } 
    	return "real(" + desc + ")";
    }

    @Override
    public String getYLabel() {
    	String desc = getCommonDescription();
    	if (desc==null || desc.length()==0) { return ""; }
    	return "imag(" + desc + ")";
    }
    
    /**
     * Returns the first description only when every entry equals it: {"Z","Z"} gives "Z" and
     * {"Z","Y"} gives null. A null or empty array also gives null.
     */
    private String getCommonDescription() {
        String[] descs = resultFeature.getStringArray("descr");
        if (descs==null || descs.length==0) { return null; }
        for (int i=1; i<descs.length; i++) { 
        	if (!descs[i].equals(descs[0])) { return null; }
        }
        return descs[0]; 
    }

}

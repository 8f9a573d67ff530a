package com.zentaria.post.plot;

import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.dataset.AbstractDataSetOperation;

public abstract class TablePlot extends PlotOperation 
{
	/**
	 * Creating Table Plot.
	 */
	public TablePlot( String featureTag, int sDim) {
		
		super( featureTag, sDim);
	}
	
	/**
	 * Returning the legend name
	 */
	@Override
	public LineBuilder.Legends.Legend getLegend() {
		
		return LineBuilder.Legends.Legend.TABLE;
	}	
	
	/** Returning -1 for table data */
	@Override
	protected int computeEDim( ResultFeature feature) {
		
		// -1 marks table data, which has no evaluation dimension.
		return -1;
	}
	
	/**
	 * Computing the data sets for table data.
	 * Converting table object values into postdata array
	 */
	@Override
	public PostData[] computePostData( boolean eval) {
		
		// Data comes from the subclass, and the expression path in computeValues is bypassed.
		// prepareData receives !eval as its third argument.
		PostData[] dataSets = buildDatas( eval);
		
		applyPostProcessing( dataSets, null, !eval);
		
		return dataSets;
	}
	
	abstract protected PostData[] buildDatas( boolean eval);
	
	@Override
	protected PostData[] evaluate( AbstractDataSetOperation dsOp, PostArgs pargs, PostExpression pExpr) {
		
		return null;
	}	
	
	/**
	 * No title for table plot.
	 */
	@Override
	protected String getFormattedDescription() {

		return "";
	}
	
	/** Returning empty array for a operation name*/
	@Override
	public String[] getDefaultSubOperations() {
		
		// Table plots offer no sub-operations.
		return PostOperationID.NONE;
	}
}

/*
 * Isosurface data set that reuses ContourDataset2 and narrows two operations: coordinate names
 * pass through from its source, and filling data is refused.
 */
package com.zentaria.post.dataset;

import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.util.exceptions.FlException;

/**
 *  Isosurface data set.
 */
public class IsosurfaceDataSet extends ContourDataset2 {
    
	/**  Create an isosurface data set with the given tag. */
	public IsosurfaceDataSet(String tag) {
		super(tag, 3);
	}
	
	public String getDescription() {
		return "Isosurface";	
	}
	
	public String getShortName() {
		return "iso";	
	}
 
	@Override
	public String[] getCoordNames(int sdim) {
		// Names are taken from the source only when the requested dimension equals sourceSDim; any
		// other dimension throws rather than returning null.
		if (sdim == sourceSDim) 
			return source.getCoordNames(sdim);
		else
			throw new FlException("Operation_cannot_be_performed_on_isosurface_data_sets");
	}
		
	/**
	 * Always throws, so nothing is ever written into pd.
	 */
	@Override
	public void fillDataInto(ExpressionList exprList, PostData pd, PostArgs args, int minValidDim, ArgStack stack) {
		throw new FlException("Operation_cannot_be_performed_on_isosurface_data_sets");
	}
}

package com.zentaria.post.plot;

import com.zentaria.nativemph.post.PostData;

/**
 * Basic structure for storing the data set information for the
 * global plot, line plot, and point plot, etc.
 */
public class PlotDataSet 
{
        
	/** PostData object*/
	public final PostData[] datas;
        
	/** PostData index array mapped in the resulting globalData object*/
	public final int[] indices;
        
	/** Name of the mapped PostData array*/
	public final String[] labels;
        
	/** Column header names */
	public final String[] columnNames;

	/** Flag for showing in legend */ 
	public final boolean isLegend;

	/** Flag for visibility */ 
	public final boolean isVisible;	
        
	/**
	 * CreatingDataSet Class object
	 */
	public PlotDataSet( PostData[] datas, int[] indices, 
			String[] labels, String[] colHeaders) {

		// Defaults to visible and shown in the legend.
		this( datas, indices, labels, colHeaders, true, true);
	}

	/**
	 * CreatingDataSet Class object with valid flag
	 */
	public PlotDataSet( PostData[] datas, int[] indices, 
			String[] labels, String[] colHeaders, 
			boolean isVisible, boolean isLegend) {

		// The arrays are stored as given, not copied; HistogramPlot.processData replaces entries
		// of datas in place.
		this.datas = datas;
		this.indices = indices;
		this.labels = labels;
		this.columnNames = colHeaders;
		
		this.isVisible = isVisible;
		this.isLegend = isLegend;
	}
}

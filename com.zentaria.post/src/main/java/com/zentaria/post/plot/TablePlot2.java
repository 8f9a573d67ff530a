package com.zentaria.post.plot;

import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.PostBlock;
import com.zentaria.post.table.TableBlocks;
import com.zentaria.post.table.TableBlocks.TableGeneralBlock;
import com.zentaria.post.table.TableFeatureResolver;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;

public class TablePlot2 extends TablePlot {


	public TablePlot2(String tag) {
		super(tag, 1);
	}



	// Construct the property blocks
	@Override
	protected PostBlock[] createPlotBlocks() 	{
				
		ArrayList list = new ArrayList();		
		list.add(new TableBlocks.TableGeneralBlock());		
		list.add(new LineBuilder.LineStyleBlock(true, true));
		list.add(new LineBuilder.Legends(false, this.getLegend()));
		return (PostBlock[]) list.toArray(new PostBlock[0]);
	}
	
	

	// Description string
	@Override
	public String getDescription() 	{  
		return "Table_graph"; 
	}



	// Short Name
	public String getShortName() { 
		return "tblp"; 
	}



	// Create data for rendering
	@Override
	public PostData[] buildDatas(boolean hilite) {

		// Reset data		
		setupRenderData();
		
		// Access table
		TableFeature tableFeat = TableFeatureResolver.findTable(resultFeature);
		if((tableFeat == null) || !resultFeature.isActive())
			return new PostData[0];
		
		// Solution type
		SOL_ANALYSIS_TYPES solutionType = tableFeat.getInputType();
		if(solutionType == null)
			solutionType = SOL_ANALYSIS_TYPES.NONE;
		
		// Use filled data?
		boolean isFilled = tableFeat.isFilled() && "filled".equals(tableFeat.getString("format"));
				
		// Get data
		double[][] data = (isFilled) ? tableFeat.getFilledReal() : tableFeat.getReal();

        // Number of inputs of the table
        int nInput = tableFeat.getNInput();

        // Get xaxisdata from properties
        double[][] xData;
        if(!"auto".equals(resultFeature.getString("xaxisdata"))) {
        	// The property stores a 1-based column number, so subtracting one gives the array
        	// index; rows with no entries get NaN instead of throwing.
        	int col = resultFeature.getInt("xaxisdata")-1;
        	// One x value per table row; the single outer row matches the one coordinate dimension
        	// passed to PostData.
        	xData = new double[1][data.length]; 
        	for(int n = 0; n < xData[0].length; n++) 
        		xData[0][n] = (data[n].length > 0) ? data[n][col] : Double.NaN;
        	
        	// Derive x-axis data based on solution type
        } else if(isFilled) { 
			xData = firstValues(data);
		} else if("parametric".equals(tableFeat.getString("outerinput"))) {
			// With a single input column the first column holds the parameter values; with more
			// inputs each row is numbered by position, so three rows give 1, 2, 3.
			if(nInput == 1)
				xData = firstValues(data);
			else
				xData = new double[][] { ArrayUtil.toDoubleArray(ArrayUtil.range(1,1,data.length)) };  // Create position counter
		} else {
			switch(solutionType) {
				case STATIONARY:
					// A stationary solution has one point, so the x axis holds the single value
					// 1.0.
					xData = new double[][] { {1.0} }; 
					break;
				case PARAMETRIC:
					// Zero or one input column uses the first column as x; otherwise the solution
					// numbers of the table give the x positions.
					if(nInput <= 1)
						xData = firstValues(data);
					else
						xData = new double[][] { ArrayUtil.toDoubleArray(tableFeat.getSolnum()) };
					break;
				case TIME:
					xData = new double[][] { tableFeat.getT() };
					break;				
				case EIGENFREQUENCY:
				case NONE:
					xData = firstValues(data);
					break;
				default: 
					xData = new double[][] { ArrayUtil.toDoubleArray(tableFeat.getSolnum()) };
					break;
			}			
		}

		// Collect from the columns
		int [] columns = ArrayUtil.add(TableGeneralBlock.getPlotColumns(resultFeature), -1);			
		PostData[] pdArr = new PostData[columns.length];
		
		// None as transformation?
		if("none".equals(resultFeature.getString("transform"))) {

			// Use imaginary data if requested
			double[][] imagData = data;
			// When imaginary data is requested it replaces the real data entirely, while x values
			// still come from the real data.
			if(resultFeature.getBoolean("imagplot")) 
				imagData = (isFilled) ? tableFeat.getFilledImag() : tableFeat.getImag();
			
			for(int n = 0; n < columns.length; n++) {
					
				// Use standard processing
				pdArr[n] = new PostData(1,0);								
				pdArr[n].setCoordinates(xData);
				pdArr[n].setData(imagData, new int[] { columns[n] }, true);
								
				// Connect consecutive points into line segments
				if(!hilite)
					pdArr[n].setElements(new int[][] { ArrayUtil.range(0,1,pdArr[n].getNumPoints()-2), ArrayUtil.range(1,1,pdArr[n].getNumPoints()-1) });                                
				else
					pdArr[n].setElements(new int[0][]);  // No line segments
			}			
			// The untransformed path returns here, so the transform code below only runs when the
			// transform is not "none".
			return pdArr;
		}
		
		// Compute the transformed data
		if(data.length == 0)
			return new PostData[0];
		if(data.length > 0) {     		

			// Transpose data array
			double[][] plotdata = ArrayUtil.transpose(data);
			// Both arrays are transposed so that each selected column becomes one row that can be
			// handed to the frequency computation.
			double[][] imagdata = ArrayUtil.transpose((isFilled) ? tableFeat.getFilledImag() : tableFeat.getImag());

			// Loop over all selected columns
			for(int n = 0; n < columns.length; n++) 				
				pdArr[n] = SpectrumPlotUtil.computeFrequencyData(resultFeature, xData[0], plotdata[columns[n]], imagdata[columns[n]]);									
		}		
		return pdArr;    		
	}



	// Return first values of array if it has length > 0 otherwise NaN
	private double[][] firstValues(double[][] data) {
		double[][] values = new double[1][data.length];
		for(int n = 0; n < values[0].length; n++) 
			values[0][n] = (data[n].length > 0) ? data[n][0] : Double.NaN;		
		return values;
	}



	// Initial settings for the render data object
	private void setupRenderData() {
		
		// Register the render info
		renderInfo.addInfo(new RenderPostDataInfo(RenderPostDataInfo.InfoType.GRAPH, 0));		
	    
		// Set the plot type
	    renderInfo.setPlotType(RenderPostData.PlotType.TABLE_GRAPH);	    
	}
	


	// Combine data to different slices
	@Override
	public PlotDataSet createDataSet(PostData[] dataSet, boolean isEps) {    	

		TableFeature tableFeat = TableFeatureResolver.findTable(resultFeature);
		// Nothing to merge with zero or one slice or without a table, so the input is returned
		// unchanged with empty labels.
		if(dataSet == null || dataSet.length <= 1 || tableFeat == null)
			return new PlotDataSet(dataSet, new int[1], new String[] { "" }, new String[] { "" });

		// Combine Data
		PostData combData = new PostData(dataSet[0]);    	
		int[] destCol = new int[1];
		int[] srcCol = new int[1];
		// Each further slice is appended to the single data column of the copy, with the source
		// index set to the slice number.
		for(int n = 1; n < dataSet.length; n++) {
			srcCol[0] = n;
			combData.addData(dataSet[n], destCol, srcCol);    		
		}
		
		// Get columns of table to be plotted
		int [] columns = ArrayUtil.add(TableGeneralBlock.getPlotColumns(resultFeature), -1);
						
		// Create line labels from the column descriptions
		String [] checkDesc = resultFeature.getOperation().getPropSet().getFromAllProperty("plotcolumns").getCheck().getDescriptions();
		String [] lineLabels = new String[columns.length];
		for(int n = 0; n < lineLabels.length; n++) 
			lineLabels[n] = (columns[n] < checkDesc.length) ? FlLocale.getString(checkDesc[columns[n]]) : "";
				
		// Define secondary labels
		String [] secondaryLabel = new String[] { "" };
		int[] xAxis = TableGeneralBlock.getXAxisColumns(resultFeature);
		String[] hdrs = tableFeat.getColumnHeaders();
		// The x-axis column is 1-based, hence the minus one; the header is only used when exactly
		// one x column is selected and it lies within the header count.
		if(hdrs != null && xAxis.length == 1 && xAxis[0] <= hdrs.length)
			secondaryLabel[0] = hdrs[xAxis[0]-1];
									
		// Return data set		
        for(int n = 0; n < dataSet.length; n++) 
            dataSet[n].release();  // Release separate data slice
                        
		// Line indices 0..n-1 match the order in which the slices were appended.
		return new PlotDataSet(new PostData[] { combData }, ArrayUtil.range(0,1,dataSet.length-1), lineLabels, secondaryLabel);
	}
	


	// Column title
	@Override
	public String getXLabel() {
		
		// Only if a table is found
		TableFeature tableFeat = TableFeatureResolver.findTable(resultFeature);
		if(tableFeat != null) {
			
			// Frequency for spectrum
			if("spectrum".equals(resultFeature.getString("transform")))
				return FlLocale.getString("Frequency");
									
			// Check for column names
			int[] xAxis = TableGeneralBlock.getXAxisColumns(resultFeature);
			String[] hdrs = tableFeat.getColumnHeaders();
			// Same 1-based lookup as the secondary label, with null checks because no headers may
			// be present.
			if(xAxis != null && hdrs != null && xAxis.length == 1 && xAxis[0] <= hdrs.length)
				return hdrs[xAxis[0]-1];							    
		}
		
		// Return null
		return null;
	}
		
	
	
	// Column description
	@Override
	public String getYLabel() {
		
		// Only if a table is found
		if(TableFeatureResolver.findTable(resultFeature) != null) {
			
			// Fourier coefficient for spectrum
			if("spectrum".equals(resultFeature.getString("transform")))
				return FlLocale.getString("Fourier_coefficient");
			
			// Column description if only a single column is selected
			int[] columns = ArrayUtil.add(TableGeneralBlock.getPlotColumns(resultFeature), -1);
			if(columns != null && columns.length == 1) {
				
				String [] checkDesc = resultFeature.getOperation().getPropSet().getFromAllProperty("plotcolumns").getCheck().getDescriptions();
				// Guards against a selected column beyond the list of check descriptions.
				if(columns[0] < checkDesc.length)
					return FlLocale.getString(checkDesc[columns[0]]);
			}
		}
		
		// Return null if nothing found
		return null;			
	}



}

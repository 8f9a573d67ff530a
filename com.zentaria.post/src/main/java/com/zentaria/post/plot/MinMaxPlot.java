/*
 * Finds where the first expression reaches its minimum and maximum. It returns one PostData with
 * the marker positions as coordinates and the extreme values, plus any further expressions sampled
 * there, as data rows. The same positions and values go into a results table, created on first use
 * and remembered by tag in the feature. Legend labels are stored in the feature's labels setting.
 * getRenderData() checks the table's shape and marks the feature edited when it does not match.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.TableFeatureList;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.PostBlock;
import com.zentaria.post.TableOperationID;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlNumberUtil;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;

public class MinMaxPlot extends PlotOperation 
{
	public MinMaxPlot( String featureTag, int sDim) {

		super(featureTag, sDim);
	}

	@Override
	protected PostBlock[] createPlotBlocks() 
	{
		ArrayList blocks = new ArrayList();

		// Adding Data reference
		blocks.add( PlotBlocks.SolutionDataBlock.create( new int[] {getSDim()}, getEvalEDim()));
		blocks.add( PlotBlocks.ExpressionBlock.create());
		blocks.add( new PlotBlocks2.TitleBlock().setSimpleTitle( true));
		blocks.add( new PlotBlocks.AdvancedBlock());
		// Markers default to one uniform black color, and the inherit block takes over the color
		// and deformscale settings.
		blocks.add( new PlotBlocks.ColorStyleBlock(
				new PlotBlocks.ColorStyleBlock.ColorStyleOptions().setBlackDefault( true)
				.setUniformColor( true)));
		// Adding Inherit Style block 
		PlotBlocks.InheritStyleBlock isBlock = new PlotBlocks.InheritStyleBlock();
		isBlock.addInherited( "color");
		isBlock.addInherited( "deformscale");
		blocks.add(isBlock);
		
		return (PostBlock[]) blocks.toArray( new PostBlock[0]);	
	}
	
	/** Returning eval Edim for evaluating data */
	@Override
	protected int computeEDim( ResultFeature feature) {
		
		return getEvalEDim();
	}	
		
	@Override
	protected PostData[] evaluate( AbstractDataSetOperation dsOp, PostArgs origPargs, PostExpression pExpr) 
	{
		addRenderInfo();

		// Copying PostArgs for save the solution data
		PostArgs pargs = new PostArgs( origPargs);

		// Only exprs[0] decides where the extremes lie; later expressions are merely sampled at
		// those points.
		String[] exprs = pExpr.getAllExpressions();
		
		// Creating min max Pos 
		double[] minMaxPos = new double[ 2 * getSDim()];

		// Setting and getting refinement from feature
		int refineLevel = resultFeature.getInt("refine");
		pargs.setInt("refine", refineLevel);

		PostData pData = dsOp.evaluate( new ExpressionList( exprs[0]) , 
				pargs, getEvalEDim(), getSDim(), refineLevel);
		
		// Returning empty array if empty
		if (pData.getSolutionCount() < 1) {
			pData.free();
			return new PostData[0];
		}
		
		// Getting important information like minMaxpos
		double[] data = pData.getMinMax( 0, false);
		
		// Returning empty array if data range has not value
		if (data[ 2] < 0) {
			pData.free();
			return new PostData[0];
		}
		 
		// Computing minMaxPos
		for (int i = 0; i < 2; i ++) {
			
			// Converting data from double to int
			int minMaxIndx = (int) data[ i + 2];
			
			// Each index is read as a single point; minMaxPos holds minimum coordinates first,
			// then maximum ones, so in 2D it is xmin, ymin, xmax, ymax.
			double[][] coord = pData.getCoords( minMaxIndx, minMaxIndx + 1);
			
			for (int j = 0; j < getSDim(); j ++) {
				
				minMaxPos[i * getSDim() + j] = coord[ j][0];
			}
		}	

		pData.free();
		
		// Getting the display type
		String dispStr = resultFeature.getString("display");
		
		// Computing minMaxVal data
		int minMaxValSize = 1;
		// minmax gives two markers and min or max gives one; any other value gives one marker
		// showing the maximum, because isMin is false.
		if (dispStr.equals( "minmax")) 
			minMaxValSize = 2;
		
		// Setting up the Boolean type
		boolean isMin = dispStr.equals( "minmax") || dispStr.equals( "min");
		boolean isMax = dispStr.equals( "minmax") || dispStr.equals( "max");
		boolean isMinMax = isMin && isMax;
		
		// Creating minMaxVal
		double[] minMaxVal = new double[ minMaxValSize];
		if (isMinMax) {
			
			System.arraycopy( data, 0, minMaxVal, 0, 2);
		} else {
			
			minMaxVal[0] = isMin ? data[0] : data[ 1];
		}
		
		// Creating pos 
		double[][] pos = new double[ getSDim()][ minMaxValSize];
		boolean isEqual = true;
		for (int i = 0; i < getSDim(); i ++) {
			
			for (int j = 0; j < minMaxValSize; j ++) {
				
				// idx picks the block of minMaxPos: j*sDim for both markers, 0 for min only and
				// sDim for max only; pos[i][j] is coordinate i of marker j.
				int idx = (isMinMax ? j : isMin? 0 : 1) * getSDim();
				
				pos[i][ j] = minMaxPos[idx + i];
			}
			
			// With a nonzero space dimension, isEqual stays true only when both markers exist and
			// share every coordinate.
			isEqual = isEqual && (isMinMax && pos[i][0] == pos[i][1]);
		}
		PostData pd = new PostData( getSDim(), 0);
		pd.setCoords(pos);
		pd.setData(new double[][] { minMaxVal });

		// Evaluating the additional expressions at the min/max positions
		if (exprs.length > 1) 
		{
			// The extra expressions are filled into a copy of pd, so their rows are taken before
			// the copy is freed. The merged data are the min/max values first, then one row per
			// extra expression in order.
			String[] allExps = new String[exprs.length - 1];
			System.arraycopy( exprs, 1, allExps, 0, allExps.length);

			// Creating Extended evaluation
			PostData expPD = new PostData(pd);

			dsOp.fillData( new ExpressionList( allExps), expPD, pargs, getSDim());

			double[][] allExpVals = expPD.getData();

			// Freeing the extendevalEnvironment 
			expPD.free();

			// Merging min/max values of all the expressions
			double[][] allExpMinMaxVals = new double[exprs.length][];
			allExpMinMaxVals[0] = minMaxVal;
			
			for (int i = 0; i < allExps.length; i ++) {
				
				allExpMinMaxVals[1 + i] = allExpVals[i];
			}
			pd.setData(allExpMinMaxVals);
		}		
		
		// Creating table data
		if (getSDim() > 0) {
			
			// An existing table named by the table setting is reused. Otherwise a new table gets a
			// unique tag based on "mm", and the feature stores that tag so later runs and
			// getRenderData() find it.
			TableFeatureList tableList = resultFeature.getModel().result().table();
			TableFeature table;
	    
	    	if (tableList.index( resultFeature.getString("table")) >= 0) 
	    	{ 
		      table = (TableFeature) tableList.get( resultFeature.getString("table"));
	    	} 
	    	else 
	    	{
	      		String tag = tableList.uniquetag( "mm");
	      		resultFeature.set( "table", tag);
	      
	      		table = (TableFeature) tableList.create( tag, TableOperationID.TABLE.toString());
	      		table.comments( FlLocale.getString( getDescription()));

	      		ResultFeature plotGroup = ((ResultFeature) resultFeature).getPlotGroup();
	      		table.name( table.getUniqueName( plotGroup.tag() + "/" + resultFeature.tag()));
	      		
	      		// Setting up the analysis type for the operation
	      		table.setInputType( SOL_ANALYSIS_TYPES.NONE);
	    	}
	    
		    // Filling label name
		    String[] coordNames = dsOp.getCoordNames( getSDim());
		    // Headers are the coordinate names, then the description, falling back to the
		    // expression, with the unit in parentheses. They are rewritten only when they differ.
		    String[] allNames = new String[getSDim() + 1];
		    System.arraycopy( coordNames, 0, allNames, 0, getSDim());
		    String desc = resultFeature.getString("descr");
		    if (desc.trim().length() == 0) 
		    {
		    	desc = resultFeature.getString("expr");
		    }
		    String unit = resultFeature.getString("unit");
		    if (unit != null && unit.trim().length() > 0) 
		    {
		      desc = desc + " (" + unit.trim() + ")";
		    }
		    allNames[getSDim()] = desc;
		    
		    if (!OperationUtil.arrayEquals( allNames, table.getColumnHeaders())) 
		    {
		    	table.setColumnHeaders( allNames);
		    }
		    
		    // Each marker becomes one row of its coordinates followed by its value; minmax in 3D
		    // gives 2 rows of 4 columns, the shape getRenderData() expects.
		    double[][] tableReal = new double[minMaxValSize][getSDim() + 1];
		    for (int j = 0; j < minMaxValSize; j ++) 
		    {
		    	for (int k = 0; k < getSDim(); k ++) 
		    		tableReal[j][k] = pos[k][j];
		    	
		    	tableReal[j][getSDim()] = minMaxVal[j];
		    }
		    table.setTableData( tableReal);
		    
		}		

		// Creating Legends string
		int precision = resultFeature.getInt("precision");
		String[] retLabels = new String[minMaxValSize];
		for (int j = 0; j < minMaxValSize; j ++) 
		{
		    StringBuffer strBuf = new StringBuffer();
		    
		    // TODO : hard coded english strings
		    String strVal = isMinMax ? (j == 0 ? "min" : "max") : (isMin ? "min" : "max");
		    if (isEqual)
		    	strVal = "min=max";
		    strBuf.append( strVal);

		    strBuf.append( ": " + FlNumberUtil.format( minMaxVal[j], precision));

		    retLabels[j] = strBuf.toString();
		    if (isEqual) {
		    	break;
		    }
		}
		
		if (isEqual)
			retLabels[1] = "";
		
		resultFeature.set( "labels", retLabels);
		
		return new PostData[] {pd};
	}

	/** Overriding PlotOperation method for forcing recompute if table data is missing or invalid*/
	@Override
	public RenderPostData[] getRenderData() {
		
		// If the table is missing or not shaped rows x (sDim+1), with 2 rows for minmax and 1
		// otherwise, the feature is marked EDITED to force a recompute.
		if (getSDim() > 0) {
			
			TableFeatureList tableList = resultFeature.getModel().result().table();
			    
			boolean valid = true;
			if (tableList.index( resultFeature.getString("table")) < 0) {
			  valid = false;
			} else {
				
				TableFeature tableFeat = (TableFeature) tableList.get( resultFeature.getString("table"));
			  
				double[][] data = tableFeat.getReal();
				int rows = resultFeature.getString("display").equals( "minmax") ? 2 : 1;
				valid = data != null && data.length == rows;
			
				if (valid) 
					for (int i = 0; i < rows; i ++) 
						valid = valid && (data[i].length == getSDim() + 1);
			}
			
			if (!valid) {
			
			  resultFeature.setStatus( FEATURE_STATUS.EDITED);
			}  
		}
		
		return super.getRenderData();
	}
	
	private void addRenderInfo() {
		
		RenderPostDataInfo rpInfo = new RenderPostDataInfo( 
				RenderPostDataInfo.InfoType.SURFACE , 0);
		
		renderInfo.setInfo( rpInfo);
		
		RenderPostData.PlotType ptType;
		// Only a 3D space uses 3D markers; every other dimension uses 2D markers.
		if (getSDim() == 3) {
		
			ptType = RenderPostData.PlotType.MARKER_3D;
		} else {
			
			ptType = RenderPostData.PlotType.MARKER_2D;
		}
		renderInfo.setPlotType( ptType);
	}	

	/** Returing the shortNames based on evaluation dimension*/
	public String getShortName() {
		
		// Evaluation dimension 2 maps to surface, 3 to volume and any other value to line, here
		// and in getTypeName() and getDescription().
		switch (getEvalEDim()) {
		
			case 2:
				return "mms";
			
			case 3:
				return "mmv";

			default:
				return "mme";
		}
	}
	
	/** Returing the Marker name based on Evaluation */
	@Override
	protected String getTypeName() {

		switch (getEvalEDim()) {
		
			case 2:
				return "Surface_marker";
			
			case 3:
				return "Volume_marker";

			default:
				return "Line_marker";
		}
	}
	
	/** Returing the operation description based on evaluation dimension*/
	@Override
	public String getDescription() {

		switch (getEvalEDim()) {
		
			case 2:
				return "Max/min_surface";
			
			case 3:
				return "Max/min_volume";

			default:
				return "Max/min_line";
		}
	}	

	/** Returning available OperationNames Arrays */
	@Override
	public String[] getDefaultSubOperations() {
		
		return new String[] {PostOperationID.DEFORM.toString()};
    }
}

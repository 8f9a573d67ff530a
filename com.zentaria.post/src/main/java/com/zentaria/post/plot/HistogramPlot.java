/*
 * Builds a one-dimensional histogram of an expression. evaluate() computes the expression over the
 * dataset once. Then, for each solution, it bins the values between evenly spaced or user-given
 * limits and optionally accumulates and normalizes the counts. With function set to discrete, it
 * rewrites each bin as a step outline. getLabel() and getXLabel() build axis text from the same
 * feature settings.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.dataset.DatasetBlocks.LevelDimensionHelper;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.classes.IntPair;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Creating Histogram Plot with 1dplot.
 */
public class HistogramPlot extends PlotOperation {

	/**
	 * Creating Histogram Plot with line display dim 1.
	 */
	public HistogramPlot(String featureTag) {

		super(featureTag, 1);
	}

	/**
	 * Create Blocks for Histogram Plot.
	 */
	@Override
	protected PostBlock[] createPlotBlocks() {

		ArrayList blocks = new ArrayList();
		blocks.add(new PlotBlocks.NestedSolutionDataBlock(null, -1, true,
				null, false));
		blocks.add(PlotBlocks.ExpressionBlock.create());
		blocks.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true));
		blocks.add(new PlotBlocks.BinsBlock());
		blocks.add(new PlotBlocks.OutputBlock());
		blocks.add(new PlotBlocks.EvaluationBlock());
		blocks.add(new LineBuilder.LineStyleBlock(false, true));
		blocks.add(new LineBuilder.Legends(false, getLegend()));
		blocks.add(PlotBlocks.QualityBlock.create(false, false));

		return (PostBlock[]) blocks.toArray(new PostBlock[0]);
	}

	/**
	 * Getting the description 
	 */
	@Override
	public String getDescription() {

		return "Histogram";
	}

	/**
	 * Getting the shot name
	 */
	public String getShortName() {

		return "hist";
	}

	/**
	 * Getting the legend type
	 */
	@Override
	public LineBuilder.Legends.Legend getLegend() {

		return LineBuilder.Legends.Legend.SOLNUMARRAY;
	}

	/**
	 * Returning 1 as the data type is 1D 
	 */
	@Override
	protected int computeEDim(ResultFeature feature) {

		return 1;
	}

	/**
	 * Calculating the data for the qwhole solution sets. 
	 */
	@Override
	protected PostData[] evaluate(AbstractDataSetOperation dsOp,
			PostArgs origPargs, PostExpression pExpr) {

		// Copying PostArgs for save the solution data
		PostArgs pargs = new PostArgs(origPargs);

		// Adding RenderPostDataInfo
		addRenderInfo();

		ExpressionList eExpr = new ExpressionList(pExpr);

		// Getting and setting bins information
		int refineLevel = PlotBlocks.QualityBlock.getRefineLevel(resultFeature);
		boolean isCumulative = resultFeature.getBoolean("cumulative");
		String normalization = resultFeature.getString("normalization");
		String discrete = resultFeature.getString("function");

		DatasetFeature feature = DatasetUtil.getDataset(resultFeature);
		// dim.first serves as the space dimension and dim.second as the entity dimension for the
		// dataset evaluation and for the x label.
		IntPair dim = LevelDimensionHelper.resolveDims(resultFeature, 
				feature, dsOp);
		
		int sdim = dim.first;
		// Calculating data from DataSetOperation class
		PostData data = dsOp.evaluate(eExpr, pargs, 
		  		dim.second, sdim, refineLevel);

		ArrayList pdList = new ArrayList();
		for (int solIter = 0; solIter < data.getSolutionCount(); solIter++) {

			double[] range;

			// Any method other than limits builds number+1 evenly spaced limits over this
			// solution's value range; number=4 over 0 to 10 gives 0, 2.5, 5, 7.5 and 10.
			if (!"limits".equals(resultFeature.getString("method"))) {
				
				range = data.getRange(solIter);
				
				// Creating evenly spaced steps
				int noLim = 1 + resultFeature.getInt("number");
				double[] lim = new double[noLim];
				for (int i = 0; i < noLim; i ++) {
					
					lim[i] = range[0] + i * (range[1] - range[0]) / (noLim - 1);
				}
				range = lim;
			} else {
				
				// Sorting a fresh copy leaves the array returned by the feature untouched while
				// the bins still receive ascending limits.
				range = resultFeature.getDoubleArray("limits");
				double[] temp = new double[range.length];
				System.arraycopy(range, 0, temp, 0, range.length);
				Arrays.sort(temp);
				range = temp;
			}

			// Making PostData
			PostData bin = new PostData(1, 1);
			bin.computeBins(data, solIter, range);
			
			// Getting bin count
			double[] binCount = bin.getData()[0];
			
			// Cumulative mode replaces each count by its running total, so 2, 3, 1 becomes 2, 5,
			// 6.
			if (isCumulative) {
				
				double sum = 0.0;
				for (int i = 0; i < binCount.length; i ++) {
					
					sum += binCount[i];
					binCount[i] = sum;
				}
			}

			// Normalizing if need
			if (!"none".equals(normalization)) {
				
				// Integral normalization divides by the sum of the counts, and any other value
				// except none divides by the largest count; for 2, 5, 6 that is 13 or 6.
				double div = 1.0;
				if ("integral".equals(normalization)) {
					
					div = ArrayUtil.sum(binCount);
				} else {
					
					div = ArrayUtil.max(binCount);
				}
				
				// When every count is zero, div is zero and the counts stay unscaled.
				if (div != 0.0) {
					
					ArrayUtil.scale(binCount, 1.0 / div);
				}
			}
			
			bin.setData(new double[][] { binCount });
			
			// Converting discrete new data
			if ("discrete".equals(discrete)) {
				
				// Each bin becomes four points at range[i], range[i], range[i+1] and range[i+1],
				// with weights 0, count, count and 0. Three segments join them, so a bin from 0 to
				// 2 with count 3 gives (0,0), (0,3), (2,3) and (2,0).
				DoubleList pos = new DoubleList();
				DoubleList weight = new DoubleList();
				IntList cons = new IntList();
				IntList cons2 = new IntList();
				for (int i = 0; i < range.length - 1; i ++) {
					
					// posLen is this bin's first point, so segment j joins points posLen+j and
					// posLen+j+1 inside the bin and never links two bins.
					int posLen = pos.size();
					for (int j = 0; j < 3; j ++) {
						
						cons.add( posLen + j);
						cons2.add( posLen + j + 1);
					}
					
					// pos
					for (int j = 0; j < 2; j ++) {
					
						pos.add(range[i]);
					}
					
					// weight
					weight.add( 0.0);
					for (int j = 0; j < 2; j ++) {
					
						weight.add( binCount[i]);
					}
					weight.add( 0.0);
					
					// xLim
					for (int j = 0; j < 2; j ++) {
					
						pos.add(range[i + 1]);
					}					
				}
				
				// The outline replaces the plain counts as the bin's coordinates, data and two
				// element index rows.
				bin.setCoords(new double[][] { pos.toArray() });
				bin.setData(new double[][] { weight.toArray() });
				bin.setElements(new int[][] { cons.toArray(), cons2.toArray()});
			}

			pdList.add(bin);
		}

		// The source data is released only after the loop, since every solution reads its range
		// and values from it.
		data.free();

		return (PostData[]) pdList.toArray(new PostData[0]);
	}

	private void addRenderInfo() {

		// Adding RenderPostDatainfo
		renderInfo.setInfo(new RenderPostDataInfo(
				RenderPostDataInfo.InfoType.GRAPH, 0));
		renderInfo.setPlotType(RenderPostData.PlotType.GRAPH);
	}

	/** Overriding PlotOperation method */
	@Override
	public PlotDataSet createDataSet( PostData[] pData, boolean force) {
		
		PlotDataSet pdSet = super.createDataSet( pData, force);
		
		// Creating x, y from coordinate
		for (int i = 0; i < pdSet.datas.length; i ++) {
			
			// Each dataset is replaced by a new PostData built from it with extractCoordinate(0)
			// applied, and the old one is freed once the replacement exists.
			PostData result = new PostData( pdSet.datas[i]);
			
			result.extractCoordinate( 0);
			pdSet.datas[i].free();
			
			pdSet.datas[i] = result;
		}
		
		return pdSet;
	}	

	/**
	 * Getting the label 
	 */
	@Override
	public String getLabel() {

		// Computing lable adding unit
		String ret = resultFeature.getString("descr");
		String unit = OperationUtil.formatUnit(resultFeature.getString("unit"));
		// The unit is appended only when both it and the description are non-blank, e.g.
		// "Temperature (K)".
		if (unit != null && unit.trim().length() > 0 && ret.trim().length() > 0) {
		
			ret = ret + " (" + unit.trim() + ")";
		}

		return ret;
	}
	
	/**
	 * Getting the axis name 
	 */
	@Override
	public String getXLabel() {

	    DatasetFeature feature = DatasetUtil.getDataset(resultFeature);
	    AbstractDataSetOperation dsOp = DatasetUtil.getEvaluableOperation(feature);
		if (dsOp == null) 
			return "";

		IntPair dim = LevelDimensionHelper.resolveDims(resultFeature, feature, dsOp);
		
		// Calculating the unit
		String[] units = new String[] {"Count", "Length", "Area", "Volume"};
		// dim.second selects 0 Count, 1 Length, 2 Area or 3 Volume; a negative value leaves the
		// key empty.
		String type = "";
		if (dim.second >= 0 ) {
			 
			type = units[dim.second];
		}
		
		boolean isCumulative = resultFeature.getBoolean("cumulative");
		String normalization = resultFeature.getString("normalization");
		
		// The prefixes form a localization key, so cumulative integral counts on dimension 0 give
		// "Cumulative_relative_count".
		if ("integral".equals(normalization)) {
					
			type = "Relative_" + type.toLowerCase(Locale.ENGLISH);
		}	
		
		if (isCumulative) {
			
			type = "Cumulative_" + type.toLowerCase(Locale.ENGLISH);
		}
		
		return FlLocale.getString(type);
	}	
}

/*
 * Raises the parent plot into a height surface. The height comes from its own expression when
 * "heightdata" is "expr", otherwise from the parent plot's expression, and it fills the second
 * expression slot. computeAutoScale finds the height's data index, derives an automatic scale from
 * height ranges and bounding boxes, and writes the index into the render info as HEIGHT.
 * applyScale later scales that same index. Subclasses can change where the index lies by
 * overriding getExpressionOffset.
 */
package com.zentaria.post.attributes;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.post.plot.PlotBlocks2.TitleBlock;
import com.zentaria.post.plot.PlotInheritance;
import com.zentaria.post.plot.PlotOperation;
import com.zentaria.post.plot.PlotSpecList;
import com.zentaria.post.plot.PostExpression;
import com.zentaria.post.plot.PlotBlocks.ExpressionBlock;
import com.zentaria.post.plot.PlotBlocks.HeightScaleBlock;
import com.zentaria.post.plot.PlotBlocks.HeightViewBlock;
import com.zentaria.post.PostBlock;

/**
 * The operation class for a "Height" post-processing plot operation.
 * 
 */

public class HeightOperation extends BasePostOperation implements IPostOperation
{
	/**
	 * Data index of the height values, set by computeAutoScale and read by applyScale; it stays 0
	 * until the first computeAutoScale.
	 */
	protected int dataIndex;

	public HeightOperation(String n)
	{
		super(n);
	}
	@Override
	protected PostBlock[] createBlocks2()
	{
		return new PostBlock[]{
				new ExpressionBlock("Expression", "", true, false),
				new TitleBlock().setTitleDisabled(true),
				new HeightScaleBlock(),
				new HeightViewBlock(),
		};
	}
	public String getDescription()
	{
		return "Height_expression";
	}
	public String getShortName()
	{
		return "hght";
	}
	@Override
	public String getTitle()
	{
		// Any "heightdata" value other than "expr" takes the expression from the parent plot
		// feature two containers up.
		ResultBaseFeature eqnF = "expr".equals(resultFeature.getString("heightdata")) ? resultFeature : (ResultFeature) resultFeature.getContainer().getContainer();
		return TitleBlock.composeTitle(this, resultFeature, eqnF, "Height", null);
	}
	@Override
	public boolean applyExpression(PostExpression ex)
	{
		ResultBaseFeature eqnF = "expr".equals(resultFeature.getString("heightdata")) ? resultFeature : (ResultFeature) resultFeature.getContainer().getContainer();
		String expr = ExpressionBlock.getExpression(eqnF);
		ex.setSecondExpression(expr);
		return true;
	}
	@Override
	public void computeAutoScale(PostData[] pds, PostExpression ex, int outputNo)
	{
		// Example: with a total count of 2 and outputNo 0, the height data sits at index 2.
		dataIndex = getExpressionOffset(ex) + outputNo;
		PropFeature pctFeature = (PropFeature) resultFeature.getContainer().getContainer();
		PlotOperation pltOp = (PlotOperation) pctFeature.getOperation();
		//iterate thru all the data sets here, find the maximum height
		double maxheight = 0;
		double avrSize = Double.POSITIVE_INFINITY;
		for ( PostData tmpData : pds )
		{
			double[] minmaxP = tmpData.getDataRange(dataIndex);
			// The range is widened to include zero, so heights are measured from the base plane: a
			// range of [2, 5] gives a height of 5, not 3.
			double gmin = Math.min(minmaxP[0], 0.0);
			double gmax = Math.max(minmaxP[1], 0.0);
			double height = gmax - gmin;
			maxheight = Math.max(maxheight,height);
			//half the summed interval lengths of the bounding box
			double[] box = tmpData.getBoundingBox();
			double totalArea = 0;
			for ( int i = 0 ; i < box.length ; i+=2 )
			{
				double area = 0.5 * (box[i+1] - box[i]);
				totalArea += area;
			}
			if ( height > 0 )
			{
				// With the numbers above, 3/5 = 0.6; the smallest such ratio over all data sets is
				// kept.
				double avr = totalArea/height;
				avrSize = Math.min(avrSize,avr);
			}
		}
		// When no data set has a positive height, the scale falls back to 1.
		if ( Double.POSITIVE_INFINITY == avrSize )
		{
			avrSize = 1;
		}
		// The computed value is always recorded as "autoscale", but "scale" is overwritten only
		// while no manual scale is active.
		resultFeature.set("autoscale",avrSize);
		if ( ! resultFeature.getBoolean("scaleactive") )
		{
			resultFeature.set("scale",avrSize).set("scaleactive",false);
		}
		PlotSpecList pltSpecs = pltOp.getRenderInfo();
		// Every plot type of the parent plot takes its height from dataIndex.
		for ( int i = 0 ; i < pltSpecs.getPlotTypeCount() ; i++ )
		{
			pltSpecs.getInfo(i).setDataIndex(RenderPostDataInfo.InfoType.HEIGHT, dataIndex);
		}
	}
	protected int getExpressionOffset(PostExpression ex)
	{
		// The height is the second expression (see applyExpression), which comes after the main
		// expressions and the first one.
		return ex.getTotalCount();
	}
	@Override
	public boolean isScaled()
	{
		return true;
	}
	@Override
	public void applyScale(PropFeature pf, RenderPostData rpd)
	{
		// Without render data there is nothing to scale.
		if ( rpd == null ) return;
		// Under inheritance the scale may come from another height or table height feature in the
		// list.
		PropFeature actpf = PlotInheritance.findSourceFeatureInList(pf , new String[] { PostOperationID.HEIGHT.toString() , PostOperationID.TABLEHEIGHT.toString()} , "scale" , Property.PropertyType.DOUBLE , "inheritheightscale");
		double scalefactor = actpf.getDouble("scale");
		// Uses the index from the last computeAutoScale, so that call must come first.
		rpd.setScale(new int[] { dataIndex } , scalefactor);
	}
}

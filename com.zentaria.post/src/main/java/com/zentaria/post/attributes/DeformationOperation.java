/*
 * Deforms the parent plot by component expressions that go into the extra expression slots.
 * computeAutoScale finds the data indices of those components. Unless a scale is forced or
 * inherited, it measures the largest deflection and the coordinate bounding box to store "scale",
 * "truescale" and reset "scaleactive". It then writes the component indices into the plot's render
 * info as DEFORM_X, DEFORM_Y and DEFORM_Z. applyScale reads the dataIndices and hasSelection that
 * computeAutoScale left behind, so it only has an effect after that call.
 */
package com.zentaria.post.attributes;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.post.PostBlock;
import com.zentaria.post.plot.PlotBlocks2.TitleBlock;
import com.zentaria.post.plot.PlotInheritance;
import com.zentaria.post.plot.PlotOperation;
import com.zentaria.post.plot.PlotSpecList;
import com.zentaria.post.plot.PostExpression;
import com.zentaria.post.plot.PlotBlocks.DeformAttributeBlock;
import com.zentaria.post.plot.PlotBlocks.ComponentExpressionBlock;
import com.zentaria.post.plot.PlotBlocks.ExpressionBlock;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

/**
 * The operation class for the post-processing plot operation of "Deformation".
 */

public class DeformationOperation extends BasePostOperation implements IPostOperation
{
	/**
	 * Non-negative data indices of the deformation components, set at the end of computeAutoScale
	 * and passed to setScale in applyScale.
	 */
	private int[] dataIndices;
	/**
	 * True when at least one of the first three component indices was non-negative during the last
	 * completed computeAutoScale.
	 */
	private boolean hasSelection;

	public DeformationOperation(String n)
	{
		super(n);
	}
	@Override
	protected PostBlock[] createBlocks2()
	{
		// The component block is built from sDim, so preInitialize must already have set it.
		return new PostBlock[]{
				new ComponentExpressionBlock(sDim,true,false,false),
				new TitleBlock().setTitleDisabled(true).setHideExpression(true),
				new DeformAttributeBlock(),
		};
	}
	public String getDescription()
	{
		return "Deformation";
	}
	public String getShortName()
	{
		return "def";
	}
	@Override
	public String getTitle()
	{
		return TitleBlock.composeTitle(this, resultFeature, null, null, null);
	}
	@Override
	public boolean applyExpression(PostExpression ex)
	{
		// All component expressions go into the extra expression slots.
		String[] expr = ExpressionBlock.getExpressions(resultFeature);
		ex.setExtraExpressions(expr);
		return true;
	}
	@Override
	public void computeAutoScale(PostData[] pds, PostExpression ex, int outputNo)
	{
		// The parent plot feature is two containers up, in the same way the base class finds it.
		PropFeature pctFeature = (PropFeature) resultFeature.getContainer().getContainer();
		PlotOperation pltOp = (PlotOperation) pctFeature.getOperation();
		//check the parent feature for the scale
		boolean restrictAutoScale = PlotInheritance.findSourceFeatureInList(resultFeature, new String[] { PostOperationID.DEFORM.toString() }, "scale", Property.PropertyType.DOUBLE, "inheritdeformscale") != resultFeature;
		// When the scale was set by hand or is inherited, the whole measuring block below is
		// skipped.
		boolean forceAutoScale = resultFeature.getBoolean("scaleactive") || restrictAutoScale;
		int[] idxs = ArrayUtil.add(ex.getIndices(), outputNo);
		IntList dataIdx = new IntList();
		for ( int comp : idxs )
		{
			// Negative entries are dropped, so dataIdx holds only usable indices, while idxs keeps
			// its positions for the X, Y and Z mapping below.
			if ( comp >= 0 )
			{
				dataIdx.add(comp);
			}
		}
		if ( ! forceAutoScale )
		{
			//iterate thru all the data sets here, find the maximum deflection
			//and the bounding box
			double defmax = -1;
			double[] minP = new double[pltOp.getSDim()];
			Arrays.fill(minP, Double.POSITIVE_INFINITY );
			double[] maxP = new double[minP.length];
			Arrays.fill(maxP, Double.NEGATIVE_INFINITY );
			for ( PostData tmpData : pds )
			{
				double tmpDef = tmpData.getMaxMagnitude(dataIdx.toArray());
				if ( defmax < tmpDef )
				{
					defmax = tmpDef;
				}
				// Asks for the coordinate ranges and then the component ranges; getDataRanges
				// gives min/max pairs, and only the first minP.length pairs, at 2*i and 2*i+1, are
				// merged.
				double[] tmpMinMax = tmpData.getDataRanges(ArrayUtil.concat(ArrayUtil.range(0,1,tmpData.getCoordCount()-1),dataIdx.toArray()));
				for ( int i = 0 ; i < minP.length ; i++ )
				{
					if ( tmpMinMax[2*i] < minP[i] ) minP[i] = tmpMinMax[2*i];
					if ( tmpMinMax[2*i+1] > maxP[i] ) maxP[i] = tmpMinMax[2*i+1];
				}
			}
			if ( ! restrictAutoScale )
			{
				double scaleDefmax = defmax;
				// If there is no deflection, a divisor of 1 keeps "scale" finite.
				if ( defmax <= 0 )
				{
					scaleDefmax = 1;
				}
				for ( int i = 0 ; i < minP.length ; i++ )
				{
					//if infinite or NaN, stop here
					if ( Double.isInfinite(minP[i]) || Double.isNaN(minP[i]) || Double.isInfinite(minP[i]) || Double.isNaN(minP[i]) )
					{
						// Leaves the whole method, so scaleactive, the render indices,
						// hasSelection and dataIndices all keep their earlier values.
						return;
					}
				}
				double maxSize;
				{
					//average size over all dimensions
					double[] tmpSizes = new double[pltOp.getSDim()];
					for ( int i = 0 ; i < tmpSizes.length ; i++ )
					{
						tmpSizes[i] = maxP[i] - minP[i];
					}
					// Example: extents 10 and 2 give an average size of 6.
					maxSize = ArrayUtil.sum(tmpSizes) / tmpSizes.length;
				}
				// With an average size of 6 and a largest deflection of 0.3, sc = 0.1*6/0.3 = 2,
				// which draws the largest deflection at a tenth of the average size.
				double sc = 0.1 * maxSize / scaleDefmax;
				if ( sc < 0 || Double.isNaN(sc) )
				{
					resultFeature.set("scale",1);
				}
				else
				{
					resultFeature.set("scale",sc);
				}
				// truescale uses the raw maximum: 0 gives infinity and -1 gives a negative value,
				// and both become Double.MAX_VALUE.
				sc = 0.1 * maxSize / defmax;
				if ( sc < 0 || Double.isInfinite(sc) || Double.isNaN(sc) )
				{
					sc = Double.MAX_VALUE;
				}
				resultFeature.set("truescale",sc);
			}
			resultFeature.set("scaleactive",false);
		}
		hasSelection = false;
		PlotSpecList pltSpecs = pltOp.getRenderInfo();
		// Each present component index is written to every plot type; a negative index leaves that
		// axis unset.
		if ( idxs.length > 0 && idxs[0] >= 0 )
		{
			hasSelection = true;
			for ( int i = 0 ; i < pltSpecs.getPlotTypeCount() ; i++ )
			{
				pltSpecs.getInfo(i).setDataIndex(RenderPostDataInfo.InfoType.DEFORM_X, idxs[0]);
			}
		}
		if ( idxs.length > 1 && idxs[1] >= 0 )
		{
			hasSelection = true;
			for ( int i = 0 ; i < pltSpecs.getPlotTypeCount() ; i++ )
			{
				pltSpecs.getInfo(i).setDataIndex(RenderPostDataInfo.InfoType.DEFORM_Y, idxs[1]);
			}
		}
		if ( idxs.length > 2 && idxs[2] >= 0 )
		{
			hasSelection = true;
			for ( int i = 0 ; i < pltSpecs.getPlotTypeCount() ; i++ )
			{
				pltSpecs.getInfo(i).setDataIndex(RenderPostDataInfo.InfoType.DEFORM_Z, idxs[2]);
			}
		}
		// Stored for applyScale even when the scale was forced and no measurement was made.
		dataIndices = dataIdx.toArray();
	}
	@Override
	public boolean isScaled()
	{
		return true;
	}
	@Override
	public void applyScale(PropFeature pf, RenderPostData rpd)
	{
		// Does nothing until some component has been selected, or when there is no render data.
		if ( rpd == null || ! hasSelection ) return;
		// Under inheritance the scale may belong to another deformation feature in the list, not
		// to pf.
		PropFeature actpf = PlotInheritance.findSourceFeatureInList(pf , new String[] { PostOperationID.DEFORM.toString() } , "scale" , Property.PropertyType.DOUBLE , "inheritdeformscale");
		double scalefactor = actpf.getDouble("scale");
		rpd.setScale(dataIndices, scalefactor);
		// The render data is refreshed after the new scale is set.
		rpd.update();
	}
}

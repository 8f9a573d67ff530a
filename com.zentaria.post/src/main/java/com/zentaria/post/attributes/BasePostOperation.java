/*
 * Provides the shared behaviour of plot attribute operations, which hang below a plot feature and
 * adjust how it is drawn. preInitialize stores the feature's spatial dimension in sDim, and
 * createBlocks then uses it: it takes the blocks a subclass returns from createBlocks2 and adds an
 * interactive data block in 2D and 3D. Most hooks here default to doing nothing, returning null,
 * false or -1, and allow no sub-operations. Dimension and title queries are answered by the parent
 * plot, which is found by climbing the feature containers.
 */
package com.zentaria.post.attributes;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.post.PostBlock;
import com.zentaria.post.PostOperation;
import com.zentaria.post.plot.PlotOperation;
import com.zentaria.post.plot.PostExpression;
import com.zentaria.post.plot.PlotBlocks.InteractiveDataBlock;

/**
 * Abstract superclass for the post-processing plot attribute classes.
 *
 */
public abstract class BasePostOperation extends PostOperation implements IPostOperation
{
	public BasePostOperation(String name)
	{
		super(name,-1);
	}
	@Override
	protected void preInitialize(PropFeature pf)//spatial Dimension support
	{
		// The feature must be a ResultFeature, or the cast throws; the superclass step is skipped
		// on purpose, so only sDim is set here.
		sDim = ((ResultFeature) pf).getSDim();
		//do not call super
	}
	@Override
	protected PostBlock[] createBlocks()
	{
		PostBlock[] blocks = createBlocks2();
		// Example: a subclass returning 3 blocks gets 4 in 2D or 3D, with the InteractiveDataBlock
		// last; in 1D the subclass array is returned unchanged.
		if ( sDim >= 2 )
		{
			PostBlock[] tmpArr = new PostBlock[blocks.length+1];
			System.arraycopy(blocks, 0, tmpArr, 0, blocks.length);
			tmpArr[blocks.length] = new InteractiveDataBlock();
			blocks = tmpArr;
		}
		return blocks;
	}
	/**
	 * Subclasses list their own blocks in display order; createBlocks may append one more.
	 */
	protected abstract PostBlock[] createBlocks2();
	public abstract boolean applyExpression(PostExpression ex);
	public int getEvalEDim()
	{
		return -1;
	}
	public void updateSavePointSelection(boolean isSelected, String geomUniqueTag)
	{
	}
	public PostData[] getPostData()
	{
		return null;
	}
	public void handleRemove()
	{
	}
	@Override
	public int getBaseExpressionEDim()
	{
		//uses the base expression dimension of the parent plot
		PlotOperation pop = (PlotOperation) ((ResultBaseFeature) resultFeature.getContainer().getContainer()).getOperation();
		return pop.getBaseExpressionEDim();
	}
	@Override
	public int getEntityDim()
	{
		// Climbs list by list while the containing feature is itself a BasePostOperation, stopping
		// at the first one that is not, whose operation then supplies the entity dimension.
		PropFeature pctFeature = ((PropFeatureList) resultFeature.getContainer()).getFeature();
		while ( pctFeature instanceof BasePostOperation )
		{
			pctFeature = ((PropFeatureList) pctFeature.getContainer()).getFeature();
		}
		PostOperation pop = (PostOperation) pctFeature.getOperation();
		return pop.getEntityDim();
	}
	@Override
	public final String getPlotTitleSource()
	{
		// Final, so every attribute takes its title source from the parent plot's operation.
		return ((PostOperation) ((ResultFeature)resultFeature.getContainer().getContainer()).getOperation()).getPlotTitleSource();
	}
	public String getTitle()
	{
		//empty string by default
		return "";
	}
	public void computeAutoScale(PostData[] pds, PostExpression ex, int outputNo)
	{
	}
	public boolean isScaled(){ return false; }
	public void applyScale(PropFeature pf, RenderPostData rpd)
	{
	}
	public boolean isExecutable()
	{
		return false;
	}
	@Override
	public String[] getAllowedSubOperations()
	{
		// Attributes take no sub-operations of their own.
		return PostOperationID.NONE;
	}
	@Override
	public boolean isAttributeOperation()
	{
		return true;
	}
}

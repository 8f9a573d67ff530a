package com.zentaria.post.attributes;

import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.post.PostBlock;
import com.zentaria.post.plot.PlotBlocks2.TitleBlock;
import com.zentaria.post.plot.PostExpression;
import com.zentaria.post.plot.PlotBlocks.HeightScaleBlock;
import com.zentaria.post.plot.PlotBlocks.HeightViewBlock;
import com.zentaria.post.table.TableBlocks.HeightDataBlock;
import com.zentaria.util.methods.FlLocale;

/**
 * The Height operation class, when no internal equation is to be used,
 * instead the data is taken from a data column of this feature or of its parent.
 * 
 */

public class ParentHeightOperation extends HeightOperation
{
	public ParentHeightOperation(String n)
	{
		super(n);
	}
	@Override
	protected PostBlock[] createBlocks2()
	{
		return new PostBlock[]{
				new HeightDataBlock(),
				new TitleBlock().setTitleDisabled(true).setShortTitle(true),
				new HeightScaleBlock(),
				new HeightViewBlock(),
		};
	}
	@Override
	public String getTitle()
	{
		// With heightdata "parent" the data column is read from the parent plot; otherwise from
		// this feature.
		ResultBaseFeature tabRes = "parent".equals(resultFeature.getString("heightdata")) ? 
				(ResultFeature) resultFeature.getContainer().getContainer() : resultFeature;
		String datacol = tabRes.getString("datacol");
		// The title is the description the "datacol" check gives for the chosen column, then
		// localized.
		String title = tabRes.getOperation().getPropSet().getFromAllProperty("datacol").getCheck().getDescription(datacol);
		return TitleBlock.composeTitle(this, resultFeature, tabRes, "Height", FlLocale.getString(title));
	}
	@Override
	public boolean applyExpression(PostExpression pe)
	{
		//override: no expression here
		return false;
	}
	@Override
	protected int getExpressionOffset(PostExpression pe)
	{
		//override: no expression, the first and only output is the data column
		return 1;
	}
}

/*
 * Colors the parent plot by a user expression: applyExpression copies the Expression block's text
 * into the first expression slot of the PostExpression, and the title is composed with the label
 * "Color".
 */
package com.zentaria.post.attributes;

import com.zentaria.model.operations.IPostOperation;
import com.zentaria.post.PostBlock;
import com.zentaria.post.plot.PlotBlocks2.TitleBlock;
import com.zentaria.post.plot.PostExpression;
import com.zentaria.post.plot.PlotBlocks.ColorStyleBlock;
import com.zentaria.post.plot.PlotBlocks.ExpressionBlock;
import com.zentaria.post.plot.PlotBlocks.RangeBlock;

/**
 * The operation class for a "Color expression" post-processing plot operation.
 * 
 */

public class ColorExpressionOperation extends BasePostOperation implements IPostOperation
{
	public ColorExpressionOperation(String n)
	{
		super(n);
	}
	@Override
	protected PostBlock[] createBlocks2()
	{
		// Besides the expression it offers a range and a color style without a color table; in 2D
		// or 3D the base class adds an interactive data block.
		return new PostBlock[]{
				new ExpressionBlock("Expression", "", false, false),
				new TitleBlock().setTitleDisabled(true),
				new RangeBlock(),
				new ColorStyleBlock(new ColorStyleBlock.ColorStyleOptions().setNoColorTable(true)),
		};
	}
	public String getDescription()
	{
		return "Color_expression";
	}
	public String getShortName()
	{
		return "col";
	}
	@Override
	public String getTitle()
	{
		return TitleBlock.composeTitle(this, resultFeature, null, "Color", null);
	}
	@Override
	public boolean applyExpression(PostExpression ex)
	{
		// The expression is read from this attribute's own feature, and the method always returns
		// true.
		String expr = ExpressionBlock.getExpression(resultFeature);
		ex.setFirstExpression(expr);
		return true;
	}
}

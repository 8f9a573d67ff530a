/*
 * Narrows the parent plot to the elements picked by a logical filter expression. applyExpression
 * strips root names from the "expr" text, converts its units, and passes it to the PostExpression
 * together with an element filter taken from "nodespec".
 */
package com.zentaria.post.attributes;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.post.PostBlock;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.plot.PostExpression;
import com.zentaria.post.plot.PlotBlocks.ElementSelectionBlock;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * The operation class for a "Filter" post-processing plot operation.
 *
 */

public class FilterOperation extends BasePostOperation implements IPostOperation
{
	public FilterOperation(String n)
	{
		super(n);
	}
	@Override
	protected PostBlock[] createBlocks2()
	{
		return new PostBlock[]{
				new ElementSelectionBlock(),
		};
	}
	public String getDescription()
	{
		return "Filter";
	}
	public String getShortName()
	{
		return "filt";
	}
	@Override
	public boolean applyExpression(PostExpression ex)
	{
		// Wraps the single expression in an array for removeRootNames, so only filters[0] is used
		// afterwards.
		String[] filters = NumericalTableBuilder.removeRootNames(this.resultFeature, new String[] { this.resultFeature.getString("expr") });
		// The unit converter of the feature's dataset is preferred; the feature's own converter is
		// used when there is no dataset or the dataset has no converter.
		IUnitConverter conv = null;
		DatasetFeature dsf = DatasetUtil.getDataset(this.resultFeature);
		if ( dsf != null )
		{
			conv = dsf.getConverter();
		}
		if ( conv == null )
		{
			conv = this.resultFeature.getConverter();
		}
		filters[0] = NativeStrings.convertExpression(filters[0], conv, new boolean[] { true });
		// The "nodespec" string chooses the element filter logic through ElemFilter.fromLogic.
		PostExpression.ElemFilter fl = PostExpression.ElemFilter.fromLogic(this.resultFeature.getString("nodespec"));
		ex.setNameAndFilter(filters[0], fl);
		return true;
	}
}

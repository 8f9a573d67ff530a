/*
 * Reads solutions from the dataset of the plot group named in the "plotgroup" property, or from no
 * dataset when it is "none". The outer solution number comes from "outersolnumsingle" only when
 * that dataset has outer solutions and the property is an integer.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.post.dataset.DatasetUtil;

public class PlotGroupSolnumSource extends DatasetSolutionAccessor
{
	public PlotGroupSolnumSource(PropFeature pf)
	{
		super(pf, true, "");
	}
	@Override
	protected int getOuterSolnum()
	{
		// The value stays 1 when there is no dataset, when the dataset has no outer solutions, or
		// when the property is not of type INT.
		int outerSolnum = 1;		
		DatasetFeature dataset = getDataset();
		if(( dataset != null ) && (dataset.hasOuterSolnum()))
		{
			Property prop = propFeature.getOperation().getPropSet().getFromAllProperty("outersolnumsingle");
			if (prop.getType().equals(Property.PropertyType.INT))
			{
				outerSolnum = propFeature.getInt("outersolnumsingle");
			}
		}
		
		return outerSolnum;
	}
	@Override
	public DatasetFeature getDataset()
	{
		final String plotGroupId = propFeature.getString("plotgroup");
		// "none" yields no dataset, so getOuterSolnum then returns 1.
		if ( "none".equals(plotGroupId) ) return null;
		DatasetFeature dset = DatasetUtil.getDataset(propFeature.getModel().result(plotGroupId));
		return dset;
	}
}

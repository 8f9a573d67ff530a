/*
 * Shows one combo box for the ax resource in the first row, even though the feature itself is
 * named aB, with setDimension(0) and hideSecond applied.
 */
package com.zentaria.guiappl.util;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.ComboBoxView;
import com.zentaria.guiappl.view.FeatureViewBase;

public class ResourceView extends FeatureViewBase 
{
	public ResourceView()
	{
		super(VariableDB.ApiRes.aB.name(), VariableDB.ApiRes.aB.descr());
	}

	@Override
	protected void buildView(ApplFeatureViewInfo viewInfo)
	{
		panel.addField(VariableDB.ApiRes.ax.name(), 0, new ComboBoxView(viewInfo, VariableDB.ApiRes.ax.name()), createModelListener().setDimension(0).hideSecond());
	}
}

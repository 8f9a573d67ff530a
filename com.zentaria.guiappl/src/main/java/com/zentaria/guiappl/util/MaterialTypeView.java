/*
 * Shows one drop-down for the material type parameter in the first row, named after the material
 * type feature, with setDimension(0) and hideSecond applied to its model-listener options.
 */
package com.zentaria.guiappl.util;

import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.ComboBoxView;
import com.zentaria.guiappl.view.FeatureViewBase;
import com.zentaria.model.internal.physics.MaterialDB;

public class MaterialTypeView extends FeatureViewBase
{

	public MaterialTypeView()
	{
		super(MaterialDB.MatRes.materialType.name(), MaterialDB.MatRes.materialType.descr());
	}

	@Override
	protected void buildView(ApplFeatureViewInfo viewInfo) 
	{
		panel.addField(MaterialDB.MatRes.materialType.name(), 0, new ComboBoxView(viewInfo, MaterialDB.MatRes.materialType.name()), createModelListener().setDimension(0).hideSecond());
	}
}

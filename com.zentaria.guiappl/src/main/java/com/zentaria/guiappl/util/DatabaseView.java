/*
 * Shows one form built from the variable database passed to the constructor, placed at the first
 * row of the panel with default model-listener options, under the h feature name.
 */
package com.zentaria.guiappl.util;

import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.FeatureViewBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.physics.util.PhysicsDB;

public class DatabaseView extends FeatureViewBase 
{
	VariableDataBase database;
	
	public DatabaseView(VariableDataBase database)
	{
		super(PhysicsDB.Res.h.name(), PhysicsDB.Res.h.descr());
		this.database = database;
	}

	@Override
	protected void buildView(ApplFeatureViewInfo viewInfo) 
	{
		panel.addVariable(this.database, 0, this.createModelListener());
	}
}

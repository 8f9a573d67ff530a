/*
 * Lays out one combo box per resource given to the constructor, each placed at the index returned
 * for the previous one; the two-argument constructor uses the k resource alone.
 */
package com.zentaria.guiappl.util;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.ComboBoxView;
import com.zentaria.guiappl.view.FeatureViewBase;
import com.zentaria.guiappl.view.ViewOptions;
import com.zentaria.model.applapi.ResourceDataBase;

public class ResourcesView extends FeatureViewBase
{

	private ResourceDataBase[] resources;
	
	public ResourcesView(String featureid, String descr, ResourceDataBase... resources) 
	{
		super(featureid,descr);
		this.resources = resources;
	}

	public ResourcesView(String featureid, String descr) 
	{
		this(featureid, descr, VariableDB.ApiRes.k);
	}

	@Override
	protected void buildView(ApplFeatureViewInfo viewInfo)
	{
		int index = 0;
		
		// With a single resource the third part is hidden too; every loop pass applies hideFirst
		// and setDimension(0) starting from this same options value.
		ViewOptions options = resources.length > 1 ? this.createModelListener() : this.createModelListener().hideThird();
		
		for(ResourceDataBase resource :  resources)
		{
			index = panel.addField(resource.name(), index, new ComboBoxView(viewInfo, resource.name()), options.hideFirst().setDimension(0));
		}
	}
}

/*
 * A reduced ViewDb for save points, whose hide-geometry list is built from "SavePointHideGeomList"
 * nodes. Axis, camera, feature list, lights and hide objects all return null, and postInitialize2,
 * initLocalProperties and storeLocalProperties do nothing, so callers must handle null from those
 * accessors. Updating the view from a default view name is passed to SavePointViewMethod.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.HideDraw;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.SavePointView;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.method.SavePointViewMethod;
import com.zentaria.model.method.internal.ISavePointViewInternal;

public class SavePointViewDb extends ViewDb implements SavePointView, ISavePointViewInternal
{
	public SavePointViewDb (Node n)
	{
		super(n);
	}

	@Override
	public SavePointViewMethod method() {
		return (SavePointViewMethod)resolveMethod();
 	}

	@Override
	protected String getHideGeomListNodeType () {
		return "SavePointHideGeomList";
	}

	@Override
	public ViewFeature getAxis() 
	{
		return null;
	}

	@Override
	public ViewFeature getCamera() 
	{
		return null;
	}

    @Override
    public PropFeatureList<? extends PropFeatureDb> getFeature()
    {
        return null;
    }

	@Override
	protected void postInitialize2() 
	{
	}

	@Override
	public ViewFeature light(String tag) 
	{
		return null;
	}

	@Override
	public HideDrawListDb getHideObjects() 
	{
		return null;
	}

	@Override
	public HideDraw hideObjects(String tag) 
	{
		return null;
	}

	@Override
	public void initLocalProperties() {
	}

	@Override
	public void storeLocalProperties() {
	}

	@Override
    public void updateSavePointView(String defaultViewName)
	{
		method().updateSavePointView(defaultViewName);
	}
}

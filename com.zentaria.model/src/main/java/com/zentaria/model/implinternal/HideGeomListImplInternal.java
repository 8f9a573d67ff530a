/*
 * Adapts a dbimodel HideGeomList. create converts the new HideGeom with ExternalUtil.returnObject
 * and casts it, and move forwards tag and position unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.HideGeom;
import com.zentaria.model.HideGeomList;
import com.zentaria.model.util.ExternalUtil;

public class HideGeomListImplInternal extends ModelEntityListImplInternal<com.zentaria.model.HideGeom,com.zentaria.model.dbimodel.HideGeom> implements HideGeomList
{
	private com.zentaria.model.dbimodel.HideGeomList internal;
	
	protected HideGeomListImplInternal(com.zentaria.model.dbimodel.HideGeomList impl)
	{
		super(impl);
		this.internal=impl;
	}
	
	@SuppressWarnings("static-access")
	public HideGeom create(String tag)
	{
		return (HideGeom)ExternalUtil.returnObject(this.internal.create(tag), true);
	}
	
	public void move(String tag, int position)
	{
		this.internal.move(tag, position);
	}
}

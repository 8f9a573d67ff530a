/*
 * Adapts a dbimodel HideMeshList. create converts the new HideMesh through
 * ExternalUtil.returnObject, and move forwards tag and position directly.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.HideMesh;
import com.zentaria.model.HideMeshList;
import com.zentaria.model.util.ExternalUtil;

public class HideMeshListImplInternal extends ModelEntityListImplInternal<com.zentaria.model.HideMesh,com.zentaria.model.dbimodel.HideMesh> implements HideMeshList
{
	private com.zentaria.model.dbimodel.HideMeshList internal;
	
	protected HideMeshListImplInternal(com.zentaria.model.dbimodel.HideMeshList impl)
	{
		super(impl);
		this.internal=impl;
	}
	
	@SuppressWarnings("static-access")
	public HideMesh create(String tag)
	{
		return (HideMesh)ExternalUtil.returnObject(this.internal.create(tag), true);
	}
	
	public void move(String tag, int position)
	{
		this.internal.move(tag, position);
	}
}

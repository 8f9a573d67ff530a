/*
 * Adapts a dbimodel HideDrawList. create converts the newly made HideDraw through
 * ExternalUtil.returnObject, and move forwards tag and position to the dbimodel list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.HideDraw;
import com.zentaria.model.HideDrawList;
import com.zentaria.model.util.ExternalUtil;

public class HideDrawListImplInternal extends ModelEntityListImplInternal<com.zentaria.model.HideDraw,com.zentaria.model.dbimodel.HideDraw> implements HideDrawList
{
	private com.zentaria.model.dbimodel.HideDrawList internal;
	
	protected HideDrawListImplInternal(com.zentaria.model.dbimodel.HideDrawList impl)
	{
		super(impl);
		this.internal=impl;
	}
	
	@SuppressWarnings("static-access")
	public HideDraw create(String tag)
	{
		return (HideDraw)ExternalUtil.returnObject(this.internal.create(tag), true);
	}
	
	public void move(String tag, int position)
	{
		this.internal.move(tag, position);
	}
}

/*
 * Wraps a dbimodel HideDraw on top of LocalGeomObjectSelectionImplInternal and adds nothing beyond
 * the constructor.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.HideDraw;

public class HideDrawImplInternal extends LocalGeomObjectSelectionImplInternal implements HideDraw
{
	private com.zentaria.model.dbimodel.HideDraw internal;
	
	protected HideDrawImplInternal(com.zentaria.model.dbimodel.HideDraw impl)
	{
		super(impl);
		this.internal=impl;
	}
}

/*
 * Adapts a dbimodel InformationList on top of the generic entity list base and adds only move,
 * which forwards tag and position unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Information;
import com.zentaria.model.InformationList;

public class InformationListImplInternal extends GenericModelEntityListImplInternal<com.zentaria.model.Information,com.zentaria.model.dbimodel.Information> implements InformationList
{
	private com.zentaria.model.dbimodel.InformationList internal;
	
	protected InformationListImplInternal(com.zentaria.model.dbimodel.InformationList impl)
	{
		super(impl);
		this.internal=impl;
	}
	
	public void move(String tag, int position)
	{
		this.internal.move(tag, position);
	}
}

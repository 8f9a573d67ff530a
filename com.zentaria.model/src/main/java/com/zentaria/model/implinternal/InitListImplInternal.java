package com.zentaria.model.implinternal;

import com.zentaria.model.Init;
import com.zentaria.model.InitList;

/**
 * Wraps a dbimodel InitList using only the generic entity list base, keeping a typed reference but
 * adding no methods.
 */
public class InitListImplInternal extends GenericModelEntityListImplInternal<com.zentaria.model.Init,com.zentaria.model.dbimodel.Init> implements InitList
{
	private com.zentaria.model.dbimodel.InitList internal;
	
	protected InitListImplInternal(com.zentaria.model.dbimodel.InitList impl)
	{
		super(impl);
		this.internal=impl;
	}
}

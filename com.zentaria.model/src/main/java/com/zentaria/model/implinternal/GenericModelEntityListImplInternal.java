/*
 * Adapts a dbimodel generic entity list to the public GenericModelEntityList interface, adding a
 * single-argument create on top of the list behaviour inherited from ModelEntityListImplInternal.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GenericModelEntityList;
import com.zentaria.model.ModelEntity;
import com.zentaria.model.util.ExternalUtil;

public class GenericModelEntityListImplInternal <T extends ModelEntity, U extends com.zentaria.model.dbimodel.ModelEntity> extends ModelEntityListImplInternal<T, U> implements GenericModelEntityList<T> {

	private com.zentaria.model.dbimodel.GenericModelEntityList<U> internal;
	protected GenericModelEntityListImplInternal(com.zentaria.model.dbimodel.GenericModelEntityList<U> parameter) { super(parameter); internal = parameter; }
	/**
	 * The created raw entity is passed through ExternalUtil.returnObject, and the result is cast
	 * to T; erasure means the cast is only checked against ModelEntity here.
	 */
	@SuppressWarnings("unchecked") public T create(String arg0) { return (T) ExternalUtil.returnObject(internal.create(arg0), true); }

}

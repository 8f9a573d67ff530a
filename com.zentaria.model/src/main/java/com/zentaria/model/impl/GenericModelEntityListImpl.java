package com.zentaria.model.impl;

import com.zentaria.model.GenericModelEntityList;
import com.zentaria.model.ModelEntity;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Generic list wrapper. T is the public entity type and U is the internal entity type that it
 * wraps.
 */
public class GenericModelEntityListImpl<T extends ModelEntity, U extends com.zentaria.model.dbimodel.ModelEntity> extends ModelEntityListImpl<T, U>
		implements GenericModelEntityList<T> {

	/**
	 * The internal object implementing the interface. Set by the
	 * protected constructor and used to invoke the actual methods.
	 */
	private com.zentaria.model.dbimodel.GenericModelEntityList<U> internal;

	/**
	 * Constructor initializing the internal object.
	 * 
	 * @param boaInner
	 *            The internal instance to be used.
	 */
	@SuppressWarnings("unchecked")
	protected GenericModelEntityListImpl(com.zentaria.model.dbimodel.GenericModelEntityList<U> boaInner) {
		super(boaInner);
		internal = boaInner;
	}

	@SuppressWarnings("unchecked")
    public T create(final String tag) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The cast to T is unchecked. It relies on returnObject producing a wrapper of the type
        // that matches U.
        return AccessController.doPrivileged( new PrivilegedAction<T>() { public T call() { U temp = internal.create( tag);  return  (T) ExternalUtil.returnObject(temp,false);  } public T run() { return call(); } } );
    }

}

/*
 * Exposes a list of function features through the public API by forwarding to a dbimodel
 * FunctionFeatureList. Each call is checked with the default permission and then run inside
 * doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.FunctionFeature;
import com.zentaria.model.FunctionFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * The type arguments pair the public element type with the internal one for PropFeatureListImpl,
 * which receives the same delegate.
 */
public class FunctionFeatureListImpl extends PropFeatureListImpl<FunctionFeature, com.zentaria.model.dbimodel.FunctionFeature>
		implements FunctionFeatureList {

	/**
	 * The internal object implementing the interface. Set by the
	 * protected constructor and used to invoke the actual methods.
	 */
	private com.zentaria.model.dbimodel.FunctionFeatureList internal;

	/**
	 * Constructor initializing the internal object.
	 * 
	 * @param boaInner
	 *            The internal instance to be used.
	 */
	protected FunctionFeatureListImpl(com.zentaria.model.dbimodel.FunctionFeatureList boaInner) {
		super(boaInner);
		internal = boaInner;
	}

	@Override
    public FunctionFeature create(final String tag, final String type) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // No check is made for the delegate returning itself, so the created feature always goes
        // through ExternalUtil.
        return (FunctionFeature) AccessController.doPrivileged( new PrivilegedAction() { public FunctionFeature call() { com.zentaria.model.dbimodel.FunctionFeature temp = internal.create( tag,type);  return  (FunctionFeature) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }

    public String[][] insert(final String name, final String[] tags, final String... moreTags) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // moreTags arrives as an array and is passed on as one. The two-dimensional result is
        // returned without conversion.
        return AccessController.doPrivileged( new PrivilegedAction<String[][]>() { public String[][] call() { return internal.insert( name,tags,moreTags); } public String[][] run() { return call(); } } );
    }

    public void move(final String tag, final int position) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // Tag and position are passed on as given, and no range check on position is made here.
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.move( tag,position); return null; } } );
    }
}

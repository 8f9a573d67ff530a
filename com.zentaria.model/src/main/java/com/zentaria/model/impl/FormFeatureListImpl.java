/*
 * Wraps a database-model form feature list so that public API callers can create and reorder form
 * features. Each operation first runs the API permission check in the caller's context. It then
 * forwards to the wrapped list inside AccessController.doPrivileged, and a created element is
 * turned into its public FormFeature form through ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.FormFeature;
import com.zentaria.model.FormFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class FormFeatureListImpl
    extends PropFeatureListImpl<FormFeature, com.zentaria.model.dbimodel.FormFeature>
    implements FormFeatureList
{
	/**
	 * The same object passed to the superclass, kept here with its specific list type so that
	 * create and move can be called on it without casts.
	 */
	private com.zentaria.model.dbimodel.FormFeatureList internal;

	protected FormFeatureListImpl(com.zentaria.model.dbimodel.FormFeatureList internal)
	{
		super(internal);
		this.internal = internal;
	}

	@Override
	public FormFeature create(final String name,final String type)
	{
	   // The check runs before doPrivileged, so any access-control check it makes is evaluated
	   // against the caller's stack rather than this class's privileges.
	   CsPermission.checkAccess(CsPermission.API_PERMISSION);
	   return AccessController.doPrivileged(
	            new PrivilegedAction<FormFeature>(){
	                public FormFeature run(){
	                    return (FormFeature)ExternalUtil.returnObject(internal.create(name, type), false);	
}});	}

	public void move(final String name,final int index)
	{
	   CsPermission.checkAccess(CsPermission.API_PERMISSION);
       AccessController.doPrivileged(
	            new PrivilegedAction<Object>(){
	                public Object run() {
	                	// The action returns null only because PrivilegedAction must produce a
	                	// value; move itself gives the caller nothing back.
	                	internal.move(name, index);
	                	return null;
	}});	}
}

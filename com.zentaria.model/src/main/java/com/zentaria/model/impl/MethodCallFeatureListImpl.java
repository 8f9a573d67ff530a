/*
 * Wraps a dbimodel MethodCallFeatureList behind the public MethodCallFeatureList, adding create,
 * methods and move to the list behaviour inherited from PropFeatureListImpl. Each method checks
 * CsPermission.MODEL_ACCESS before entering AccessController.doPrivileged and calling the
 * delegate.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MethodCallFeature;
import com.zentaria.model.MethodCallFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class MethodCallFeatureListImpl extends PropFeatureListImpl<MethodCallFeature, com.zentaria.model.dbimodel.MethodCallFeature> implements MethodCallFeatureList {
	/**
	 * The same list object given to the superclass, kept with its specific type so create, methods
	 * and move can be reached without casting.
	 */
	private com.zentaria.model.dbimodel.MethodCallFeatureList internal;

	protected MethodCallFeatureListImpl(
			com.zentaria.model.dbimodel.MethodCallFeatureList pmodel) {
		super(pmodel);
		this.internal = pmodel;
	}

	/**
	 * The delegate creates the dbimodel feature. ExternalUtil.returnObject with false converts it
	 * before the cast, so the caller gets a public MethodCallFeature rather than the delegate's
	 * raw result.
	 */
	public  MethodCallFeature create(final String tag, final String method) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<MethodCallFeature>doPrivileged(new PrivilegedAction<MethodCallFeature>() {
			public MethodCallFeature run() {
				return (MethodCallFeature) ExternalUtil.returnObject(internal.create(tag, method), false);
			}
		});
	}

	public  String[] methods() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<String[]>doPrivileged(new PrivilegedAction<String[]>() {
			public String[] run() {
				return internal.methods();
			}
		});
	}

	/**
	 * tag and index go to the delegate unchecked, so handling of an out-of-range index or an
	 * unknown tag is left to it.
	 */
	public  void move(final String tag, final int index) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.move(tag, index);
				return null;
			}
			
		});
	}
}

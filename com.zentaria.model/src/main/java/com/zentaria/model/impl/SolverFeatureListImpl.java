/*
 * Wraps a model-layer solver feature list for the public API, adding create, problemNames and move
 * on top of PropFeatureListImpl. Each method checks the API access permission before making its
 * delegate call inside AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SolverFeature;
import com.zentaria.model.SolverFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class SolverFeatureListImpl extends
		PropFeatureListImpl<SolverFeature, com.zentaria.model.dbimodel.SolverFeature> implements SolverFeatureList {
	private com.zentaria.model.dbimodel.SolverFeatureList internal;

	protected SolverFeatureListImpl(com.zentaria.model.dbimodel.SolverFeatureList internal)
	{
		super(internal);
		this.internal = internal;
	}

	/**
	 * The new feature is always wrapped through returnObject, with no identity shortcut like the
	 * one in SolverFeatureImpl.create.
	 */
	@Override
	public SolverFeature create(String tag, String featureType)
	{
		final String capturedTag = tag;
		final String capturedFeatureType = featureType;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<SolverFeature>() {
			public SolverFeature perform() {
		return (SolverFeature) ExternalUtil.returnObject(internal.create(capturedTag, capturedFeatureType), false);
			}

			@Override
			public SolverFeature run() {
				return perform();
			}
		});
	}

	/**
	 * The name array from the delegate is returned without a copy.
	 */
	public String[] problemNames()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] perform() {
		String[] result = internal.problemNames();
		return result;
			}

			@Override
			public String[] run() {
				return perform();
			}
		});
	}

	/**
	 * tag and newIndex are forwarded unchanged, so any range check on newIndex is left to the
	 * delegate.
	 */
	public void move(String tag, int newIndex)
	{
		final String capturedTag = tag;
		final int capturedNewIndex = newIndex;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
		internal.move(capturedTag, capturedNewIndex);
		return null;
			}
		});
	}
}

/*
 * Wraps a model-layer solver sequence list for the public API, with three create overloads and
 * run. Each method checks the API access permission in the caller's context, then calls the
 * delegate inside AccessController.doPrivileged. Created sequences are wrapped through
 * ExternalUtil.returnObject and cast to SolverSequence.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SolverSequence;
import com.zentaria.model.SolverSequenceList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class SolverSequenceListImpl extends
		ModelEntityListImpl<SolverSequence, com.zentaria.model.dbimodel.SolverSequence> implements SolverSequenceList {
	private com.zentaria.model.dbimodel.SolverSequenceList internal;

	protected SolverSequenceListImpl(com.zentaria.model.dbimodel.SolverSequenceList internal)
	{
		super(internal);
		this.internal = internal;
	}

	/**
	 * The delegate's one-argument create is called here, not one of the longer overloads with
	 * extra values filled in.
	 */
	public SolverSequence create(String tag)
	{
		final String capturedTag = tag;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<SolverSequence>() {
			public SolverSequence perform() {
		return (SolverSequence) ExternalUtil.returnObject(internal.create(capturedTag), false);
			}

			@Override
			public SolverSequence run() {
				return perform();
			}
		});
	}

	/**
	 * templateName is passed through unchanged, with no null or empty check in this wrapper.
	 */
	public SolverSequence create(String tag, String templateName)
	{
		final String capturedTag = tag;
		final String capturedTemplateName = templateName;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<SolverSequence>() {
			public SolverSequence perform() {
		return (SolverSequence) ExternalUtil.returnObject(internal.create(capturedTag, capturedTemplateName), false);
			}

			@Override
			public SolverSequence run() {
				return perform();
			}
		});
	}

	/**
	 * All three strings go to the delegate as given.
	 */
	public SolverSequence create(String tag, String templateName, String templateType)
	{
		final String capturedTag = tag;
		final String capturedTemplateName = templateName;
		final String capturedTemplateType = templateType;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<SolverSequence>() {
			public SolverSequence perform() {
		return (SolverSequence) ExternalUtil.returnObject(internal.create(capturedTag, capturedTemplateName, capturedTemplateType), false);
			}

			@Override
			public SolverSequence run() {
				return perform();
			}
		});
	}

	/**
	 * This public run() belongs to the list; the run() inside the anonymous action is
	 * PrivilegedAction.run, and internal.run() there calls the delegate, not this method.
	 */
	public void run()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		// The void delegate call is adapted by returning null, and the value returned by
		// doPrivileged is ignored.
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
		internal.run();
		return null;
			}
		});
	}
}

/*
 * Adds errorNames and warningNames to the solver feature list wrapper for problem features. Both
 * check the API access permission, read a name array from the delegate in a privileged block and
 * return it without copying.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SolverProblemFeatureList;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class SolverProblemFeatureListImpl extends SolverFeatureListImpl implements SolverProblemFeatureList, UnavailableApiMembers.SolverProblemFeatureListUnavailable {
	/**
	 * Shadows the parent's private field; both refer to the delegate passed to the constructor,
	 * kept here with its problem-list type.
	 */
	private com.zentaria.model.dbimodel.SolverProblemFeatureList internal;

	protected SolverProblemFeatureListImpl(com.zentaria.model.dbimodel.SolverProblemFeatureList internal)
	{
		super(internal);
		this.internal = internal;
	}

	public String[] errorNames()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] perform() {
		String[] result = internal.errorNames();
		return result;
			}

			@Override
			public String[] run() {
				return perform();
			}
		});
	}

	/**
	 * Follows the same pattern as errorNames, forwarding warningNames to the delegate.
	 */
	public String[] warningNames()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] perform() {
		String[] result = internal.warningNames();
		return result;
			}

			@Override
			public String[] run() {
				return perform();
			}
		});
	}
}

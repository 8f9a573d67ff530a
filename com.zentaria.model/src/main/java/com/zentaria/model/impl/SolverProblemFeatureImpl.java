/*
 * Extends the solver feature wrapper with depth and get for problem features, using the same
 * permission check followed by a privileged delegate call.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SolverProblemFeature;
import java.security.AccessController;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.model.util.ExternalUtil;
import java.security.PrivilegedAction;

public class SolverProblemFeatureImpl extends SolverFeatureImpl implements SolverProblemFeature {
	/**
	 * Shadows the parent's private field of the same name; both hold the delegate passed to the
	 * constructor.
	 */
	private com.zentaria.model.dbimodel.SolverProblemFeature internal;

	protected SolverProblemFeatureImpl(com.zentaria.model.dbimodel.SolverProblemFeature internal)
	{
		super(internal);
		this.internal = internal;
	}

  /**
   * The delegate's result is boxed for the action and unboxed on return.
   */
  public int depth() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
      public Integer run() {
        return internal.depth();
      }
    });
  }

  /**
   * level is forwarded unchanged, and the result is wrapped through returnObject and cast.
   */
  public SolverProblemFeature get(final int level) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<SolverProblemFeature>() {
      public SolverProblemFeature run() {
        return (SolverProblemFeature) ExternalUtil.returnObject(internal.get(level), false);
      }
    });
  }
}

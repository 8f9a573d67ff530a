/*
 * Wraps a dbimodel ResultBaseFeature, adding warning and problem lookups on top of
 * PropFeatureImpl. Each method checks a permission before doPrivileged calls the delegate. Problem
 * lists and single problems are wrapped through ExternalUtil.returnObject and cast to their API
 * types. ReportFeatureImpl extends this class and replaces feature() with its own version.
 */
package com.zentaria.model.impl;

import com.zentaria.model.PropFeatureList;
import com.zentaria.model.ResultBaseFeature;
import com.zentaria.model.ResultProblemFeature;
import com.zentaria.model.ResultProblemFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ResultBaseFeatureImpl extends PropFeatureImpl implements ResultBaseFeature, UnavailableApiMembers.ResultBaseFeatureUnavailable
  {

    /**
     * Same object handed to the superclass, kept under its result-feature type for the calls
     * below.
     */
    private com.zentaria.model.dbimodel.ResultBaseFeature internal; 
	
	  protected ResultBaseFeatureImpl(com.zentaria.model.dbimodel.ResultBaseFeature internal) {
		  super (internal);
	    this.internal = internal;
	  }


	public boolean hasWarning() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<Boolean>doPrivileged(new PrivilegedAction<Boolean>() {
				public Boolean fetch() {
					// Boolean boxing fits PrivilegedAction; booleanValue after doPrivileged
					// restores the primitive.
					return Boolean.valueOf(internal.hasWarning());
	      }
	
	      public Boolean run() {
	        return fetch();
	      }
	    }).booleanValue();
    
	}


	public ResultProblemFeatureList problem() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<ResultProblemFeatureList>doPrivileged(new PrivilegedAction<ResultProblemFeatureList>() {
				public ResultProblemFeatureList fetch() {
					return (ResultProblemFeatureList) ExternalUtil.returnObject(internal.problem(), false);
	      }
	
	      public ResultProblemFeatureList run() {
	        return fetch();
	      }
	    });
    
	}


	public ResultProblemFeature problem(String name) {
		final
		String capturedName = name;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<ResultProblemFeature>doPrivileged(new PrivilegedAction<ResultProblemFeature>() {
				public ResultProblemFeature fetch() {
					// The name is passed on unchanged and there is no identity check against the
					// delegate, so each result goes through returnObject.
					return (ResultProblemFeature) ExternalUtil.returnObject(internal.problem(capturedName), false);
	      }
	
	      public ResultProblemFeature run() {
	        return fetch();
	      }
	    });
    
	}

	/**
	 * Checks API_PERMISSION through CsPermission.check, unlike the DEFAULT_PERMISSION checks
	 * elsewhere in the class.
	 */
	public PropFeatureList feature() {
		CsPermission.check(CsPermission.API_PERMISSION);
		// The cast picks the PrivilegedAction overload of doPrivileged; without it the lambda
		// would match both PrivilegedAction and PrivilegedExceptionAction and fail to compile.
		return AccessController.doPrivileged((PrivilegedAction<PropFeatureList>) () -> (PropFeatureList) ExternalUtil.returnObject(internal.feature(), false));
	}
}

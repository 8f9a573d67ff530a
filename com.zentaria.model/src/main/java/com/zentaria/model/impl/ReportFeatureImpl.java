/*
 * Wraps a dbimodel ReportFeature, adding report calls on top of ResultBaseFeatureImpl. Every
 * method checks DEFAULT_PERMISSION before entering doPrivileged and calling the delegate. Where
 * the delegate hands back a ReportFeature, the result is compared by identity with the delegate.
 * If it is the delegate itself, this wrapper is returned; anything else is wrapped through
 * ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ReportFeature;
import com.zentaria.model.ReportFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ReportFeatureImpl extends ResultBaseFeatureImpl implements ReportFeature, UnavailableApiMembers.ReportFeatureUnavailable
  {

    /**
     * Same delegate the superclass stores, typed here as a ReportFeature; the private field of
     * that name in ResultBaseFeatureImpl is separate but refers to the same object.
     */
    private com.zentaria.model.dbimodel.ReportFeature internal; 
	
	  protected ReportFeatureImpl(com.zentaria.model.dbimodel.ReportFeature internal) {
		  super (internal);
	    this.internal = internal;
	  }


	public ReportFeature create(String name, String type) {
		final
		String capturedName = name;
		final
		String capturedType = type;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<ReportFeature>doPrivileged(new PrivilegedAction<ReportFeature>() {
				public ReportFeature fetch() {
					com.zentaria.model.dbimodel.ReportFeature temp = internal.create(capturedName,capturedType);
					// When the delegate returns itself, this wrapper is returned instead of a new
					// one; for example, create on a delegate that answers with itself gives back
					// this same ReportFeatureImpl.
					if (temp == internal)
						return ReportFeatureImpl.this;
					else
						return (ReportFeature) ExternalUtil.returnObject(temp, false);
	      }
	
	      public ReportFeature run() {
	        return fetch();
	      }
	    });
    
	}


	/**
	 * Overrides the inherited feature() of ResultBaseFeatureImpl, which checks API_PERMISSION;
	 * this version checks DEFAULT_PERMISSION and returns a ReportFeatureList.
	 */
	public ReportFeatureList feature() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<ReportFeatureList>doPrivileged(new PrivilegedAction<ReportFeatureList>() {
				public ReportFeatureList fetch() {
					return (ReportFeatureList) ExternalUtil.returnObject(internal.feature(), false);
	      }
	
	      public ReportFeatureList run() {
	        return fetch();
	      }
	    });
    
	}


	public ReportFeature feature(String name) {
		final
		String capturedName = name;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<ReportFeature>doPrivileged(new PrivilegedAction<ReportFeature>() {
				public ReportFeature fetch() {
					com.zentaria.model.dbimodel.ReportFeature temp = internal.feature(capturedName);
					if (temp == internal)
						return ReportFeatureImpl.this;
					else
						return (ReportFeature) ExternalUtil.returnObject(temp, false);
	      }
	
	      public ReportFeature run() {
	        return fetch();
	      }
	    });
    
	}


	public void generate() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		
		AccessController.<Object>doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
		        internal.generate();
				return null;
			}
		});
	}


	public void run() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		
		AccessController.<Object>doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
		        // Inside the anonymous action, internal.run() calls the delegate's run, not this
		        // class's public run, so there is no recursion.
		        internal.run();
				return null;
			}
		});
	}

  public int getSectionLevel() {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    // The raw Object result is cast to Integer and unboxed to int on return.
    return (Integer) AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        return ReportFeatureImpl.this.internal.getSectionLevel();
      }
    });
  }
}

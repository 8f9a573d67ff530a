/*
 * Wraps a dbimodel ReportFeatureList, adding create and move on top of PropFeatureListImpl. Both
 * methods check DEFAULT_PERMISSION in the caller's context and then call the delegate inside
 * doPrivileged. create wraps the new feature through ExternalUtil.returnObject and casts it to the
 * API ReportFeature type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ReportFeature;
import com.zentaria.model.ReportFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ReportFeatureListImpl extends PropFeatureListImpl<ReportFeature, com.zentaria.model.dbimodel.ReportFeature> implements ReportFeatureList
  {

    /**
     * Same object handed to the superclass, kept under its list type for create and move.
     */
    private com.zentaria.model.dbimodel.ReportFeatureList internal; 
	
	  protected ReportFeatureListImpl(com.zentaria.model.dbimodel.ReportFeatureList internal) {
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
					// Unlike ReportFeatureImpl.create, there is no identity check here, so every
					// result goes through returnObject.
					return (ReportFeature) ExternalUtil.returnObject(internal.create(capturedName,capturedType), false);
	      }
	
	      public ReportFeature run() {
	        return fetch();
	      }
	    });
    
	}


	public void move(String name, int index) {
		final
		String capturedName = name;
		final
		int capturedIndex = index;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		
		// The action returns null because PrivilegedAction needs a value; move itself returns
		// nothing.
		AccessController.<Object>doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
		        internal.move(capturedName,capturedIndex);
				return null;
			}
		});
	}
}

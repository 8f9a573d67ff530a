/*
 * Wraps a dbimodel ReducedModelList so API callers can create, import, export and reorder reduced
 * models through it. Each method checks DEFAULT_PERMISSION in the caller's context, then calls the
 * delegate inside doPrivileged. Created or imported models pass through ExternalUtil.returnObject
 * and are cast to the API ReducedModel type. Export and import use PrivilegedExceptionAction so
 * the delegate's IOException can reach the caller.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ReducedModel;
import com.zentaria.model.ReducedModelList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.exceptions.FlException;

import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

public class ReducedModelListImpl extends PropFeatureListImpl<ReducedModel, com.zentaria.model.dbimodel.ReducedModel> implements ReducedModelList
  {

    private com.zentaria.model.dbimodel.ReducedModelList internal; 
	
	  protected ReducedModelListImpl(com.zentaria.model.dbimodel.ReducedModelList internal) {
		  super (internal);
	    this.internal = internal;
	  }


	public ReducedModel create(String name, String type) {
		final
		String capturedName = name;
		final
		String capturedType = type;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<ReducedModel>doPrivileged(new PrivilegedAction<ReducedModel>() {
				public ReducedModel fetch() {
					// The delegate's result goes through ExternalUtil.returnObject with false
					// before the cast, so the raw dbimodel object is not handed out directly here.
					return (ReducedModel) ExternalUtil.returnObject(internal.create(capturedName,capturedType), false);
	      }
	
	      public ReducedModel run() {
	        return fetch();
	      }
	    });
    
	}


	public void exportReducedModel(final String name, final String fileName)
		throws IOException {
			try {
		final
		String capturedName = name;
		final
		String capturedFileName = fileName;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		
		// doPrivileged with an exception action wraps checked exceptions from run in
		// PrivilegedActionException; unchecked ones pass straight through and skip the catch
		// below.
		AccessController.<Object>doPrivileged(new PrivilegedExceptionAction<Object>() {
			public Object run() throws IOException {
		        internal.exportReducedModel(capturedName,capturedFileName);
				return null;
			}
		});
		} catch (PrivilegedActionException e) {
			// An IOException cause is unwrapped and rethrown as declared; any other checked cause
			// becomes an FlException with key Internal_error.
			if (e.getCause() instanceof IOException) {
				throw (IOException) e.getCause();
			} else {
				throw new FlException("Internal_error", e.getCause());
			}
		}
	}


	public ReducedModel importReducedModel(final String name, final String fileName)
		throws IOException {
			try {
		final
		String capturedName = name;
		final
		String capturedFileName = fileName;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<ReducedModel>doPrivileged(new PrivilegedExceptionAction<ReducedModel>() {
			public ReducedModel fetch() throws IOException {
					return (ReducedModel) ExternalUtil.returnObject(internal.importReducedModel(capturedName,capturedFileName), false);
	      }
	
	      // run declares Exception, but fetch declares only IOException, so any checked exception
	      // reaching the catch below has an IOException cause.
	      public ReducedModel run() throws Exception {
	        return fetch();
	      }
	    });
    } catch (PrivilegedActionException e) {
		if (e.getCause() instanceof IOException) {
			throw (IOException) e.getCause();
		} else {
			throw new FlException("Internal_error", e.getCause());
		}
	}
	}


	/**
	 * Name and index go to the delegate unchanged; no range check is made here.
	 */
	public void move(String name, int index) {
		final
		String capturedName = name;
		final
		int capturedIndex = index;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		
		AccessController.<Object>doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
		        internal.move(capturedName,capturedIndex);
				return null;
			}
		});
	}
}

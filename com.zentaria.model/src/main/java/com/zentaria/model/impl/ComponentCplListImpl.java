/*
 * Wraps a dbimodel ComponentCplList as the public ComponentCplList on top of CplListImpl. Its
 * overriding create runs the MODEL_ACCESS check, creates through the component list inside
 * doPrivileged and converts the new Cpl with ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentCplList;
import com.zentaria.model.Cpl;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;

public class ComponentCplListImpl extends CplListImpl implements ComponentCplList {

	private com.zentaria.model.dbimodel.ComponentCplList internal;
	
	protected ComponentCplListImpl(com.zentaria.model.dbimodel.ComponentCplList internal) {
		super(internal);
		this.internal = internal;
	}
	
	/**
	 * A supertype declares this signature, and this version routes the call to the component-typed
	 * field.
	 */
	@Override
	public Cpl create(final String tagValue, final String typeValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Cpl>() {
				public Cpl run() {
					return 
							(Cpl)ExternalUtil.returnObject(
										internal.create(tagValue, typeValue), false);	
				}
			});
	}

}

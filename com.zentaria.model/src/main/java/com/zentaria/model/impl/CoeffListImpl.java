/*
 * Wraps a database-model coefficient list as the public CoeffList and adds two create methods to
 * the list behaviour inherited from ModelEntityListImpl. Each runs the MODEL_ACCESS check, creates
 * the item through the wrapped list inside doPrivileged, and converts the new item with
 * ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Coeff;
import com.zentaria.model.CoeffList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;

public class CoeffListImpl extends ModelEntityListImpl<Coeff,com.zentaria.model.dbimodel.Coeff> implements CoeffList {

	private com.zentaria.model.dbimodel.CoeffList internal;
	
	protected CoeffListImpl(com.zentaria.model.dbimodel.CoeffList internal) {
		super(internal);
		this.internal = internal;
	}
	
	public Coeff create(final String varValue, final String fieldValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Coeff>() {
				public Coeff run() {
					return 
							(Coeff)ExternalUtil.returnObject(
										internal.create(varValue, fieldValue), false);	
				}
			});
	}

	/**
	 * This overload takes several field names at once and hands the array to the wrapped list's
	 * create as given.
	 */
	public Coeff create(final String varValue, final String[] fieldsValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Coeff>() {
				public Coeff run() {
					return 
							(Coeff)ExternalUtil.returnObject(
										internal.create(varValue, fieldsValue), false);	
				}
			});
	}

}

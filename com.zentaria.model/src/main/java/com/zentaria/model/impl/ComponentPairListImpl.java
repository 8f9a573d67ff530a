/*
 * Extends PairListImpl for a component's pair list with two create overloads. Each runs the
 * MODEL_ACCESS check, creates through the wrapped ComponentPairList inside doPrivileged and
 * converts the new pair with ExternalUtil.returnObject before casting it to Pair.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentPairList;
import com.zentaria.model.Pair;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;

public class ComponentPairListImpl extends PairListImpl implements ComponentPairList {

	private com.zentaria.model.dbimodel.ComponentPairList internal;
	
	protected ComponentPairListImpl(com.zentaria.model.dbimodel.ComponentPairList internal) {
		super(internal);
		this.internal = internal;
	}
	
	/**
	 * The two-string form forwards the tag and type name unchanged.
	 */
	public Pair create(final String tagValue, final String typeNameValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Pair>() {
				public Pair run() {
					return 
							(Pair)ExternalUtil.returnObject(
										internal.create(tagValue, typeNameValue), false);	
				}
			});
	}

	/**
	 * The three-argument form also forwards the int dimValue, so the wrapped list receives tag,
	 * type name and dimension in that order.
	 */
	public Pair create(final String tagValue, final String typeNameVarValue, final int dimValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Pair>() {
				public Pair run() {
					return 
							(Pair)ExternalUtil.returnObject(
										internal.create(tagValue, typeNameVarValue, dimValue), false);	
				}
			});
	}

}

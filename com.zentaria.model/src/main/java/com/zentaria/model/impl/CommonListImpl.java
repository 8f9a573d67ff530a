/*
 * Wraps a database-model common list as the public CommonList, on top of PropFeatureListImpl. Its
 * create overloads, insert and move each run the MODEL_ACCESS check and then forward to the
 * wrapped list inside doPrivileged. Created features are converted with ExternalUtil.returnObject,
 * while insert returns the wrapped list's String[][] unchanged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.CommonFeature;
import com.zentaria.model.CommonList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;

public class CommonListImpl extends PropFeatureListImpl<CommonFeature,com.zentaria.model.dbimodel.CommonFeature> implements CommonList {

	private com.zentaria.model.dbimodel.CommonList internal;
	
	protected CommonListImpl(com.zentaria.model.dbimodel.CommonList internal) {
		super(internal);
		this.internal = internal;
	}
	
	/**
	 * The create overload from the supertype forwards both strings and converts the new feature
	 * before casting it to CommonFeature.
	 */
	@Override
	public CommonFeature create(final String tagValue, final String typeIDValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<CommonFeature>() {
				public CommonFeature run() {
					return 
							(CommonFeature)ExternalUtil.returnObject(
										internal.create(tagValue, typeIDValue), false);	
				}
			});
	}

	/**
	 * This three-argument create forwards featureTagValue as a third argument to the wrapped
	 * list's create.
	 */
	public CommonFeature create(final String tagValue, final String typeIDValue, final String featureTagValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<CommonFeature>() {
				public CommonFeature run() {
					return 
							(CommonFeature)ExternalUtil.returnObject(
										internal.create(tagValue, typeIDValue, featureTagValue), false);	
				}
			});
	}

	/**
	 * inpArgs is a varargs array passed on as one array, so a call with no extra arguments
	 * forwards a zero-length array.
	 */
	public String[][] insert(final String fileNameValue, final String[] inpValue, final String... inpArgs) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<String[][]>() {
				public String[][] run() {
					return internal.insert(fileNameValue, inpValue, inpArgs);
				}
			});
	}

	/**
	 * doPrivileged needs a return value, so the action returns null and the result is discarded;
	 * move itself returns nothing.
	 */
	public void move(final String tagValue, final int posValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		AccessController.doPrivileged
			(new java.security.PrivilegedAction<Object>() {
				public Object run() {
					internal.move(tagValue, posValue);
					return null;
				}
			});
	}

}

/*
 * Specialises FunctionFeatureListImpl for a component's function feature list. It overrides insert
 * so the call runs the MODEL_ACCESS check and then reaches the ComponentFunctionFeatureList's
 * insert inside doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentFunctionFeatureList;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;

public class ComponentFunctionFeatureListImpl extends FunctionFeatureListImpl implements ComponentFunctionFeatureList {

	private com.zentaria.model.dbimodel.ComponentFunctionFeatureList internal;
	
	protected ComponentFunctionFeatureListImpl(com.zentaria.model.dbimodel.ComponentFunctionFeatureList internal) {
		super(internal);
		this.internal = internal;
	}
	
	/**
	 * The String[][] result comes back from the wrapped list unconverted, and inpArgs is forwarded
	 * as a single array.
	 */
	@Override
	public String[][] insert(final String fileNameValue, final String[] inpValue, final String... inpArgs) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<String[][]>() {
				public String[][] run() {
					return internal.insert(fileNameValue, inpValue, inpArgs);
				}
			});
	}

}

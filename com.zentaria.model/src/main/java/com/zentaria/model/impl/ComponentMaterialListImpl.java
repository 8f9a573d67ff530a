/*
 * Specialises MaterialListImpl for a component's material list. It overrides insert so that, after
 * the MODEL_ACCESS check, the call reaches the ComponentMaterialList's insert inside doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentMaterialList;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;

public class ComponentMaterialListImpl extends MaterialListImpl implements ComponentMaterialList {

	private com.zentaria.model.dbimodel.ComponentMaterialList internal;
	
	protected ComponentMaterialListImpl(com.zentaria.model.dbimodel.ComponentMaterialList internal) {
		super(internal);
		this.internal = internal;
	}
	
	/**
	 * The wrapped list's String[][] is returned unconverted, and an empty varargs call forwards a
	 * zero-length array.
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

/*
 * Specialises CommonListImpl for a component's common list. It overrides insert so the call
 * reaches the ComponentCommonList type's insert, and it inherits every other member.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentCommonList;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;

public class ComponentCommonListImpl extends CommonListImpl implements ComponentCommonList {

	/**
	 * This field and the parent's field hold the same object, which the constructor passes through
	 * super(internal).
	 */
	private com.zentaria.model.dbimodel.ComponentCommonList internal;
	
	protected ComponentCommonListImpl(com.zentaria.model.dbimodel.ComponentCommonList internal) {
		super(internal);
		this.internal = internal;
	}
	
	/**
	 * Same check, privileged call and unchanged String[][] result as the parent's insert.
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

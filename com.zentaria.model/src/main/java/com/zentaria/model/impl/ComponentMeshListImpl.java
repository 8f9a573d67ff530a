/*
 * Extends MeshListImpl for a component's mesh list, adding a create that takes only a tag. The
 * method runs the MODEL_ACCESS check, creates through the wrapped list inside doPrivileged and
 * converts the result with ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentMeshList;
import com.zentaria.model.MeshSequence;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;

public class ComponentMeshListImpl extends MeshListImpl implements ComponentMeshList {

	private com.zentaria.model.dbimodel.ComponentMeshList internal;
	
	protected ComponentMeshListImpl(com.zentaria.model.dbimodel.ComponentMeshList internal) {
		super(internal);
		this.internal = internal;
	}
	
	/**
	 * The new entry is cast to MeshSequence after conversion, so the wrapped create must produce
	 * something ExternalUtil maps to that type.
	 */
	public MeshSequence create(final String tagValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<MeshSequence>() {
				public MeshSequence run() {
					return 
							(MeshSequence)ExternalUtil.returnObject(
										internal.create(tagValue), false);	
				}
			});
	}

}

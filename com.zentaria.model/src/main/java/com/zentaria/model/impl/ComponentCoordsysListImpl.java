/*
 * Wraps a dbimodel ComponentCoordsysList as the public ComponentCoordsysList on top of
 * CoordsysListImpl. The overriding create runs the MODEL_ACCESS check, calls the component list's
 * create inside doPrivileged and converts the result with ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentCoordsysList;
import com.zentaria.model.Coordsys;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;

public class ComponentCoordsysListImpl extends CoordsysListImpl implements ComponentCoordsysList {

	private com.zentaria.model.dbimodel.ComponentCoordsysList internal;
	
	protected ComponentCoordsysListImpl(com.zentaria.model.dbimodel.ComponentCoordsysList internal) {
		super(internal);
		this.internal = internal;
	}
	
	@Override
	public Coordsys create(final String tagValue, final String typeIDValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Coordsys>() {
				public Coordsys run() {
					return 
							(Coordsys)ExternalUtil.returnObject(
										internal.create(tagValue, typeIDValue), false);	
				}
			});
	}

}

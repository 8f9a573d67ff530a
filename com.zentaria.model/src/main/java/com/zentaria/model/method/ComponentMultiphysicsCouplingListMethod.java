/*
 * Binds MultiphysicsCouplingListMethod's elements to IMultiphysicsCouplingInternal and adds
 * nothing beyond forwarding the entity to the parent constructor.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.IMultiphysicsCouplingInternal;

public class ComponentMultiphysicsCouplingListMethod<T extends IMultiphysicsCouplingInternal> extends MultiphysicsCouplingListMethod<T> {
	
	public ComponentMultiphysicsCouplingListMethod(PrimitiveModelEntity m) {
		super(m);
	}			
  
}

/*
 * Binds PhysicsListMethod's elements to IPhysicsInternal, adding no behavior beyond the forwarding
 * constructor.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.IPhysicsInternal;

public class ComponentPhysicsListMethod<T extends IPhysicsInternal> extends PhysicsListMethod<T> {
	
	public ComponentPhysicsListMethod(PrimitiveModelEntity m) {
		super(m);
	}	
}

/*
 * Non-generic subclass of GeomListMethod that only forwards the entity to the parent constructor.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class ComponentGeomListMethod extends GeomListMethod{
	
	public ComponentGeomListMethod(PrimitiveModelEntity m){
		super(m);
	}
}

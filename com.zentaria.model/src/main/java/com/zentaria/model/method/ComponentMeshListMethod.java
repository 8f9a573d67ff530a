/*
 * Non-generic subclass of MeshListMethod whose constructor only passes the entity to the parent.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class ComponentMeshListMethod extends MeshListMethod {

	public ComponentMeshListMethod(PrimitiveModelEntity m) {
		super(m);
	}	
}

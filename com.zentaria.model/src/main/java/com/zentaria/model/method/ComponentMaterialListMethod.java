/*
 * Keeps MaterialListMethod unchanged, with elements bound to Material; the constructor just
 * forwards the entity.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class ComponentMaterialListMethod<T extends Material> extends MaterialListMethod<T> {

	public ComponentMaterialListMethod(PrimitiveModelEntity m) {
		super(m);
	}
	
}

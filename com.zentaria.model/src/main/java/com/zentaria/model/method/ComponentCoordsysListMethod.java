/*
 * Adds no behavior to CoordsysListMethod; the constructor only forwards the entity to the parent.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class ComponentCoordsysListMethod<T extends Coordsys> extends CoordsysListMethod<T> {

	public ComponentCoordsysListMethod(PrimitiveModelEntity m) {
		super(m);
	}
}

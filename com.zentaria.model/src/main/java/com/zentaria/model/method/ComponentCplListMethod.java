/*
 * Extends CplListMethod unchanged; its only member forwards the given entity to the parent
 * constructor.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class ComponentCplListMethod<T extends Cpl> extends CplListMethod<T> {

	public ComponentCplListMethod(PrimitiveModelEntity m) {
		super(m);
	}
}

/*
 * Binds PairListMethod's elements to IPairInternal and forwards the entity to the parent
 * unchanged.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.IPairInternal;

public class ComponentPairListMethod<T extends IPairInternal> extends PairListMethod<T> {

	public ComponentPairListMethod(PrimitiveModelEntity m) {
		super(m);
	}
}

/*
 * Adds a long hash to a primitive model entity, with a flag for quick search.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public interface IPrimitiveModelEntityInternal extends PrimitiveModelEntity {

	long getHash(boolean quick_search);
	
}

/*
 * Narrows the entity returned by getMe to a BEMFeatureList of the same element type, so callers
 * get the list without casting.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.BEMFeature;
import com.zentaria.model.dbimodel.BEMFeatureList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class BEMFeatureListMethod<T extends BEMFeature> extends PropFeatureListMethod<T>
{
	public BEMFeatureListMethod(final PrimitiveModelEntity primitiveModelEntity) {
		super(primitiveModelEntity);
	}

	@Override
	public BEMFeatureList<T> getMe() {
		// The cast is unchecked, so it only holds when this method object is built for a
		// BEMFeatureList entity.
		return (BEMFeatureList<T>) this.getEntity();
	}
}

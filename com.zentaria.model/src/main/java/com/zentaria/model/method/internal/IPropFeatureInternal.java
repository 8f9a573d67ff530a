/*
 * Redeclares the key setter of PropFeature so it can be reached through this internal type.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.PropFeature;

public interface IPropFeatureInternal extends PropFeature {

	@Override
	void setKey(String keyName);
	
}

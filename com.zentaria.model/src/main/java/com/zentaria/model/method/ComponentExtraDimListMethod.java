/*
 * Binds the element type to ExtraDimFeature and otherwise leaves ExtraDimListMethod's behavior
 * untouched.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class ComponentExtraDimListMethod<T extends ExtraDimFeature> extends ExtraDimListMethod<T> {
	
	public ComponentExtraDimListMethod(PrimitiveModelEntity m){
		super(m);
	}			
}

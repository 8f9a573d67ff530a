/*
 * Adds no behavior to FunctionFeatureListMethod; the constructor only forwards the entity to the
 * parent.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class ComponentFunctionFeatureListMethod<T extends FunctionFeature> extends FunctionFeatureListMethod {
	
	public ComponentFunctionFeatureListMethod(PrimitiveModelEntity m){
		super(m);
	}
}

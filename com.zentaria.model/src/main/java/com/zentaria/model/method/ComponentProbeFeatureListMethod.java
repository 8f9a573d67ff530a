/*
 * Narrows ProbeFeatureListMethod to ProbeFeature elements; the constructor passes the entity to
 * the parent unchanged.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ProbeFeature;

public class ComponentProbeFeatureListMethod<T extends ProbeFeature> extends ProbeFeatureListMethod<T> {
	
	public ComponentProbeFeatureListMethod(PrimitiveModelEntity m){
		super(m);
	}
}

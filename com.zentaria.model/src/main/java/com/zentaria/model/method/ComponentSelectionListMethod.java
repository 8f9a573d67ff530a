/*
 * Narrows SelectionListMethod to SelectionFeature elements, adding nothing beyond a constructor
 * that forwards the entity.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionFeature;

public class ComponentSelectionListMethod<T extends SelectionFeature> extends SelectionListMethod<T> {
	
	public ComponentSelectionListMethod(PrimitiveModelEntity m){
		super(m);
	}	
}

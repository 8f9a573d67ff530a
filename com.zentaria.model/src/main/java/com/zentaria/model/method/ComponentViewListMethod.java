/*
 * Narrows ViewListMethod to View elements; its constructor only forwards the entity to the parent.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.View;

public class ComponentViewListMethod<T extends View> extends ViewListMethod<T> {
	
	public ComponentViewListMethod(PrimitiveModelEntity m){
		super(m);
	}			
}

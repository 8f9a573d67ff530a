/*
 * Reuses CommonListMethod unchanged, so creation rules, allowed operations and the filter-domain
 * cache all come from it.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class ComponentCommonListMethod<T extends CommonFeature> extends CommonListMethod<T> {

	public ComponentCommonListMethod(PrimitiveModelEntity m){
		super(m);
	}
}

/*
 * Binds an internal dbimodel element-set list to the public ElementSetList type. All list
 * behaviour comes from GenericModelEntityListImplInternal, typed by the public and internal
 * element-set classes.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ElementSet;
import com.zentaria.model.ElementSetList;

public class ElementSetListImplInternal extends GenericModelEntityListImplInternal<ElementSet, com.zentaria.model.dbimodel.ElementSet> implements ElementSetList{

	private com.zentaria.model.dbimodel.ElementSetList internal;
	
	protected ElementSetListImplInternal(com.zentaria.model.dbimodel.ElementSetList internal) {
		super(internal);
		this.internal = internal;
	}
}

/*
 * Wraps a dbimodel ComponentExtraDimList as the public ComponentExtraDimList, inheriting all
 * behaviour from ExtraDimListImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentExtraDimList;

public class ComponentExtraDimListImpl extends ExtraDimListImpl implements ComponentExtraDimList {

	private com.zentaria.model.dbimodel.ComponentExtraDimList internal;
	
	protected ComponentExtraDimListImpl(com.zentaria.model.dbimodel.ComponentExtraDimList internal) {
		super(internal);
		this.internal = internal;
	}
	
}

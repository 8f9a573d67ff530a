/*
 * Wraps an internal SelectionPropFeatureList, handing it to the PropFeatureListImpl base and also
 * keeping it here under its own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SelectionPropFeatureList;

public class SelectionPropFeatureListImpl extends PropFeatureListImpl implements SelectionPropFeatureList {

	private com.zentaria.model.internal.SelectionPropFeatureList internal;
	
	protected SelectionPropFeatureListImpl(com.zentaria.model.internal.SelectionPropFeatureList internal) {
		super(internal);
		this.internal = internal;				
	}
	
}

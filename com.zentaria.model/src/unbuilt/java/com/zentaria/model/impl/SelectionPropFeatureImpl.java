/*
 * Wraps an internal SelectionPropFeature, handing it to the PropFeatureImpl base and keeping it
 * here under its own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SelectionPropFeature;

public class SelectionPropFeatureImpl extends PropFeatureImpl implements SelectionPropFeature {

	private com.zentaria.model.internal.SelectionPropFeature internal;
	
	protected SelectionPropFeatureImpl(com.zentaria.model.internal.SelectionPropFeature internal) {
		super(internal);
		this.internal = internal;				
	}
	
}

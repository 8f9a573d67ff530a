/*
 * Adds a show flag to the geometric object selection wrapper. The getter reads it from the
 * internal feature. The setter chains by identity, returning this wrapper when the internal object
 * returns itself and otherwise the converted result.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomObjectSelectionFeature;
import com.zentaria.model.util.ExternalUtil;

public class GeomObjectSelectionFeatureImplInternal
	extends
		GeomObjectSelectionImplInternal implements GeomObjectSelectionFeature {
	
	/**
	 * Typed as the feature so show calls need no cast; the superclass holds the same object.
	 */
	private com.zentaria.model.dbimodel.GeomObjectSelectionFeature internal;
	
	protected GeomObjectSelectionFeatureImplInternal(
			com.zentaria.model.dbimodel.GeomObjectSelectionFeature object) {
		
		super(object);	
		
		internal = object;
	}
	
	@Override
	public boolean show() {
		return internal.show();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelectionFeature show(boolean set) {
		com.zentaria.model.dbimodel.GeomObjectSelectionFeature dbi = internal.show(set);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelectionFeature)ExternalUtil.returnObject(dbi,true);
		}
	}
}

/*
 * Extends the element-feature adapter with element-only lookups. geomdim and src each have a list
 * form and a single-item form. All four forward to the internal element and route the result
 * through ExternalUtil.returnObject with no self-return shortcut, so even a self-returning
 * internal call yields whatever returnObject produces.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ElemFeature;
import com.zentaria.model.ElemFeatureList;
import com.zentaria.model.Element;
import com.zentaria.model.util.ExternalUtil;

public class ElementImplInternal extends ElemFeatureImplInternal implements Element{

	/**
	 * A narrower Element reference to the same object the parent class also holds.
	 */
	private com.zentaria.model.dbimodel.Element internal;
	
	protected ElementImplInternal(com.zentaria.model.dbimodel.Element internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public ElemFeatureList geomdim() {
		com.zentaria.model.dbimodel.ElemFeatureList resPack = internal.geomdim();
		return (ElemFeatureList) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public ElemFeature geomdim(String geomdim) {
		com.zentaria.model.dbimodel.ElemFeature resPack = internal.geomdim(geomdim);
		return (ElemFeature) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public ElemFeatureList src() {
		com.zentaria.model.dbimodel.ElemFeatureList resPack = internal.src();
		return (ElemFeatureList) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public ElemFeature src(String src) {
		com.zentaria.model.dbimodel.ElemFeature resPack = internal.src(src);
		return (ElemFeature) ExternalUtil.returnObject(resPack, true);
	}
}

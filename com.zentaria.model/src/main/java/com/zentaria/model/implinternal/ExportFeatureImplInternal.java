/*
 * Adapts an internal dbimodel export feature to the public ExportFeature API. create and
 * feature(tag) return this wrapper when the internal call returns its own receiver, and otherwise
 * the converted result. run and showFrame forward directly.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ExportFeature;
import com.zentaria.model.ExportFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class ExportFeatureImplInternal extends ResultBaseFeatureImplInternal implements ExportFeature{

	private com.zentaria.model.dbimodel.ExportFeature internal;
	
	protected ExportFeatureImplInternal(com.zentaria.model.dbimodel.ExportFeature internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public ExportFeature create(String tag, String type) {
		com.zentaria.model.dbimodel.ExportFeature resPack = internal.create(tag, type);
		if (resPack == internal) {
			return this;
		} else {
			return (ExportFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public ExportFeatureList feature() {
		// The internal list comes back as a generic PropFeatureList. The cast to ExportFeatureList
		// throws ClassCastException if returnObject yields another type.
		com.zentaria.model.dbimodel.PropFeatureList<? extends com.zentaria.model.dbimodel.PropFeature> resPack = internal.feature();
		return (ExportFeatureList) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public ExportFeature feature(String tag) {
		com.zentaria.model.dbimodel.ExportFeature resPack = internal.feature(tag);
		if (resPack == internal) {
			return this;
		} else {
			return (ExportFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public void run() {
		internal.run();
	}

	@Override
	public void showFrame() {
		internal.showFrame();
	}
}

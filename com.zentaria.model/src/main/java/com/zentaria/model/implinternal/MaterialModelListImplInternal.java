/*
 * Public MaterialModel list backed by a db MaterialModelList; the three-argument create builds on
 * the two-argument one.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MaterialModel;
import com.zentaria.model.MaterialModelList;
import com.zentaria.model.util.ExternalUtil;

public class MaterialModelListImplInternal extends ModelEntityListImplInternal<MaterialModel, com.zentaria.model.dbimodel.MaterialModel> implements MaterialModelList {
	private com.zentaria.model.dbimodel.MaterialModelList internal;
	protected MaterialModelListImplInternal(com.zentaria.model.dbimodel.MaterialModelList internal) {
		super(internal);
		this.internal = internal;
	}

	public MaterialModel create(String tag, String type) {
		return (MaterialModel)ExternalUtil.returnObject(this.internal.create(tag, type), true);
	}

	/**
	 * The two-argument create, then the new group is put in the component by.
	 */
	public MaterialModel create(String tag, String type, String by) {
		// The group must be created first because model(by) is called on the result; if model(by)
		// throws, the new group is already in the list.
		MaterialModel model = create(tag, type);
		model.model(by);
		return model;
	}
}

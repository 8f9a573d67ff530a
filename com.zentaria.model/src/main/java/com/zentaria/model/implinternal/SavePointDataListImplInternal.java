/*
 * Wraps a dbimodel SavePointDataList. List behaviour comes from
 * GenericModelEntityListImplInternal, parameterised with the public and dbimodel SavePointData
 * types.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SavePointData;
import com.zentaria.model.SavePointDataList;

public class SavePointDataListImplInternal
		extends
		GenericModelEntityListImplInternal<SavePointData, com.zentaria.model.dbimodel.SavePointData>
		implements SavePointDataList {

	private com.zentaria.model.dbimodel.SavePointDataList internal;

	protected SavePointDataListImplInternal(
			com.zentaria.model.dbimodel.SavePointDataList internal) {
		super(internal);
		this.internal = internal;
	}

}

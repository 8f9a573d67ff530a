/*
 * A typed list of public SavePointData objects backed by a dbimodel SavePointDataList; all list
 * behaviour is inherited from GenericModelEntityListImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SavePointData;
import com.zentaria.model.SavePointDataList;

public class SavePointDataListImpl extends GenericModelEntityListImpl<SavePointData, com.zentaria.model.dbimodel.SavePointData>
implements SavePointDataList {

	private com.zentaria.model.dbimodel.SavePointDataList internal;

	protected SavePointDataListImpl( final com.zentaria.model.dbimodel.SavePointDataList internal ) {
		super(internal);
		this.internal = internal;
	}

}

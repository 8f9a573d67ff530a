/*
 * Wraps a dbimodel SavePointData. geom() returns its SavePointGeomList and geom(tag) a single
 * SavePointGeom, each passed through ExternalUtil.returnObject and cast to the public type.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SavePointData;
import com.zentaria.model.SavePointGeom;
import com.zentaria.model.SavePointGeomList;
import com.zentaria.model.util.ExternalUtil;

public class SavePointDataImplInternal extends ModelEntityImplInternal
		implements SavePointData {

	private com.zentaria.model.dbimodel.SavePointData internal;

	protected SavePointDataImplInternal(
			com.zentaria.model.dbimodel.SavePointData internal) {
		super(internal);
		this.internal = internal;
	}

	public SavePointGeomList geom() {
		com.zentaria.model.dbimodel.SavePointGeomList retVal = internal.geom();
		return (SavePointGeomList) ExternalUtil.returnObject(retVal, true);
	}

	/**
	 * The tag goes to the wrapped object unchanged; a result of another type would fail the cast.
	 */
	public SavePointGeom geom(String tag) {
		com.zentaria.model.dbimodel.SavePointGeom retVal = internal.geom(tag);
		return (SavePointGeom) ExternalUtil.returnObject(retVal, true);
	}

}

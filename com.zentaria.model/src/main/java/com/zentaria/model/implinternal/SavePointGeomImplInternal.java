/*
 * Wraps a dbimodel SavePointGeom and gives access to its selections and views. Each pair of
 * methods returns either a list or one entry by tag. Both forms forward to the wrapped object and
 * pass the result through ExternalUtil.returnObject before casting it to the public type.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SavePointGeom;
import com.zentaria.model.SavePointSelection;
import com.zentaria.model.SavePointSelectionList;
import com.zentaria.model.SavePointView;
import com.zentaria.model.SavePointViewList;
import com.zentaria.model.util.ExternalUtil;

public class SavePointGeomImplInternal extends ModelEntityImplInternal
		implements SavePointGeom {

	private com.zentaria.model.dbimodel.SavePointGeom internal;

	protected SavePointGeomImplInternal(
			com.zentaria.model.dbimodel.SavePointGeom internal) {
		super(internal);
		this.internal = internal;
	}

	public SavePointSelectionList selection() {
		com.zentaria.model.dbimodel.SavePointSelectionList retVal = internal
				.selection();
		return (SavePointSelectionList) ExternalUtil
				.returnObject(retVal, true);
	}

	/**
	 * Tag lookup whose result is cast to SavePointSelection, so a result of another type throws
	 * ClassCastException.
	 */
	public SavePointSelection selection(String tag) {
		com.zentaria.model.dbimodel.SavePointSelection retVal = internal
				.selection(tag);
		return (SavePointSelection) ExternalUtil.returnObject(retVal, true);
	}

	public SavePointViewList view() {
		com.zentaria.model.dbimodel.SavePointViewList retVal = internal.view();
		return (SavePointViewList) ExternalUtil.returnObject(retVal, true);
	}

	public SavePointView view(String tag) {
		com.zentaria.model.dbimodel.SavePointView retVal = internal.view(tag);
		return (SavePointView) ExternalUtil.returnObject(retVal, true);
	}

}

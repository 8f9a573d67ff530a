package com.zentaria.application.util;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;

/** The items of a toolbar. */
public final class ToolbarUtil {

	private ToolbarUtil() {
	}

	/**
	 * The index in the toolbar's list of the item at the position counted over its items and
	 * dividers only (the other nodes, such as event methods, not counted); the list's size when
	 * the position is past its last item.
	 */
	public static int toListIndex(PropFeatureList<? extends PropFeature> featureList, int position) {
		int counted = 0;
		int index = 0;
		for (PropFeature f : featureList) {
			if (AppOperationID.isOfType(f, AppOperationID.TOOLBAR_TABLE_ITEMS)) {
				if (counted == position) {
					return index;
				}
				counted++;
			}
			index++;
		}
		return index;
	}
}

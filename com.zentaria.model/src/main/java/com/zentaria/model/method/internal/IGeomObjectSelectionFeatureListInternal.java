/*
 * Internal variant of the public selection feature list whose createCumulativeSelection, given a
 * tag and a name, returns the list's element type T.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeatureList;

public interface IGeomObjectSelectionFeatureListInternal<T extends GeomObjectSelectionFeature>
		extends GeomObjectSelectionFeatureList<T> {
	@Override
	T createCumulativeSelection(String tag, String name);
}

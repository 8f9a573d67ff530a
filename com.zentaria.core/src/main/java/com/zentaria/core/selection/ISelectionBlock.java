package com.zentaria.core.selection;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.selections.ISelectionFilter;

/**
 * A property block that holds a feature's selection: it mends the selection after the feature is
 * made and gives the filter of what may be selected.
 */
public interface ISelectionBlock {
	void fixSelection(PropFeature feature);

	ISelectionFilter createSelectionFilter(PropFeature feature);
}

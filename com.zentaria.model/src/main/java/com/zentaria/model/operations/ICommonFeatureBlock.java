/*
 * Property block whose default variable-update and redraw-trigger property lists are fresh empty
 * arrays.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;

public interface ICommonFeatureBlock extends IPropBlock
{
	public default String[] getVariableUpdateProperties(PropFeature feature) {
		return new String[0];
	}

	public default String[] getRedrawTriggerProperties() {
		return new String[0];
	}
}

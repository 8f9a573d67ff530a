/*
 * Minimal entity view: its containing entity and a display string.
 */
package com.zentaria.model.data;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public interface PrimitiveModelEntitySelectionBackComp {
	PrimitiveModelEntity getContainer();
	String getDisplayString();
}

/*
 * Extra dimension list for one component, adding no members to ExtraDimList.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of extra dimension features for a component")
public interface ComponentExtraDimList<T extends ExtraDimFeature> extends ExtraDimList<T> {
	
}

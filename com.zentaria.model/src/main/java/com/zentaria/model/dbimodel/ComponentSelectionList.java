/*
 * Narrows SelectionList to a component's named selections and declares no members of its own.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of named selections for a component")
public interface ComponentSelectionList<T extends SelectionFeature> extends SelectionList<T> { }

/*
 * Narrows ViewList to a component's views and declares no members of its own.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of views for a component.")
public interface ComponentViewList<T extends View> extends ViewList<T> { }

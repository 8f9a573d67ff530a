/*
 * Narrows PropFeatureList to a component's property features and declares no members of its own.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Base interface for lists of features using properties")
public interface ComponentPropFeatureList<T extends PropFeature> extends PropFeatureList<T> { }

/*
 * Declares a generic list of integration rule features and adds no members of its own.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of integration rule features")
public abstract interface IntRuleFeatureList<T extends IntRuleFeature>
  extends GenericModelEntityList<T>
{}

package com.zentaria.model;

/** A container for integration rule features. */
public interface IntRuleFeatureList extends GenericModelEntityList<IntRuleFeature> {
}

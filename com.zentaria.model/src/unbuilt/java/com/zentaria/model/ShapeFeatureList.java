/*
 * Typed list of ShapeFeature entities, paired with the internal ShapeFeature type, whose one added
 * operation builds a feature from a tag and a type string.
 */
package com.zentaria.model;

public abstract interface ShapeFeatureList extends ModelEntityList<ShapeFeature, com.zentaria.model.internal.ShapeFeature>
{
  public abstract ShapeFeature create(String tag, String type);
}

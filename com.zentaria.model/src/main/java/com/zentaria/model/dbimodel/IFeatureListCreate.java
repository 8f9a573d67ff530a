/*
 * Declares how to create an entity of type T from a tag and a type name.
 */
package com.zentaria.model.dbimodel;

public abstract interface IFeatureListCreate<T extends ModelEntity>
{
  public abstract T create(String tag, String type);
}

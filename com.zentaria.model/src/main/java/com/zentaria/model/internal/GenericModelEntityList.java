/*
 * Entity list whose create takes only a tag and returns the element type T.
 */
package com.zentaria.model.internal;

public abstract interface GenericModelEntityList<T extends ModelEntity>
  extends ModelEntityList<T>
{
  public abstract T create(String tag);
}

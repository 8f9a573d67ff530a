/*
 * Typed list of Shape entities, paired with the internal Shape type; its one added operation
 * creates a shape from a tag and a type string.
 */
package com.zentaria.model;

public abstract interface ShapeList extends ModelEntityList<Shape, com.zentaria.model.internal.Shape>
{
  public abstract Shape create(String tag, String type);
}

/*
 * List of Shape entries. Its create takes a tag and a shape name.
 */
package com.zentaria.model;

public interface ShapeList extends ModelEntityList<Shape>
{
    Shape create(String tag, String shapeName);
}

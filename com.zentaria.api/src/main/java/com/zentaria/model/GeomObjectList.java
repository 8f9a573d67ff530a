package com.zentaria.model;

/** A list of geometry objects. */
public interface GeomObjectList extends GenericModelEntityList<GeomObject> {
}

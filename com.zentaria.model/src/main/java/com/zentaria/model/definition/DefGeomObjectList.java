package com.zentaria.model.definition;

/**
 * Data definition for lists of geometry objects.
 **/
public class DefGeomObjectList extends DefGenericModelEntityList {
}

package com.zentaria.model.definition;

/**
 * Data definition for lists of geometries.
 **/
public class DefGeomList extends DefModelEntityList {
}

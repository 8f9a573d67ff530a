package com.zentaria.model.definition;

/**
 * Data definition for lists of hidden geometry entities.
 **/
public class DefHideGeomList extends DefModelEntityList {
}

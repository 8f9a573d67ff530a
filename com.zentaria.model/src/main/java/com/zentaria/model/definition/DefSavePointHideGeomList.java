package com.zentaria.model.definition;

/**
 * List of hide node for geometry
 *
 */
public class DefSavePointHideGeomList extends DefHideGeomList {
}

package com.zentaria.model.definition;

/**
 * List of savepoint geometry nodes
 *
 */
public class DefSavePointGeomList extends DefGenericModelEntityList {
}

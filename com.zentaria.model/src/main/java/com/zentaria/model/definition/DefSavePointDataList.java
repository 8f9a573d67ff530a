package com.zentaria.model.definition;

/**
 * List of savepoint data nodes
 *
 */
public class DefSavePointDataList extends DefGenericModelEntityList {
}

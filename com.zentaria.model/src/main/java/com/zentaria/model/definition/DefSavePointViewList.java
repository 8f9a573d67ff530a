package com.zentaria.model.definition;

/**
 * List of savepoint viewscene nodes
 *
 */
public class DefSavePointViewList extends DefViewList {
}

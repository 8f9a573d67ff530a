package com.zentaria.model.definition;

/**
 * List of selection nodes
 *
 */
public class DefSavePointSelectionList extends DefSelectionList {
}

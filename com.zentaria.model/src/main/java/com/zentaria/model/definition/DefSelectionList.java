package com.zentaria.model.definition;

/**
 * Selection list.
 */
public class DefSelectionList extends DefPropFeatureList {
}

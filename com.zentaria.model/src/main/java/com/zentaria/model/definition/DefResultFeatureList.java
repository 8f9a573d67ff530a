package com.zentaria.model.definition;

/**
 * Defaults for the post list.
 *
 */
public class DefResultFeatureList extends DefPropFeatureList {

}

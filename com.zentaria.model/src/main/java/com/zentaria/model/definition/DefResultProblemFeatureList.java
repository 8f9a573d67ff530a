package com.zentaria.model.definition;

/**
 * Defaults for the result problem list.
 *
 */
public class DefResultProblemFeatureList extends DefPropFeatureList {

}

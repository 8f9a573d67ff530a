package com.zentaria.model.definition;

/**
 * This is the study list. All study features should be inside.
 *
 *
 */
public class DefStudyFeatureList extends DefPropFeatureList {
}

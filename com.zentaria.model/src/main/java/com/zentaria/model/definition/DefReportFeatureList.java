package com.zentaria.model.definition;

/**
 * Defaults for the report list.
 *
 */
public class DefReportFeatureList extends DefPropFeatureList {

}

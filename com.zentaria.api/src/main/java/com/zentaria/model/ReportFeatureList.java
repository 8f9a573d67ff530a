/*
 * Movable list of ReportFeature entries. Its create returns ReportFeature instead of the inherited
 * PropFeature.
 */
package com.zentaria.model;

public interface ReportFeatureList extends PropFeatureList<ReportFeature>,
    IListMove
{
    ReportFeature create(String tag, String type);
}

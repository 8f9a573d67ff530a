/*
 * Movable PropFeatureList that redeclares the same two-String create.
 */
package com.zentaria.model;

public interface ReportFeatureList extends IListMove, PropFeatureList {

	PropFeature create(String arg0, String arg1);
}

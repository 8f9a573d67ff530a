/*
 * Movable list of ResultFeature entries. Its create returns ResultFeature instead of the inherited
 * PropFeature.
 */
package com.zentaria.model;

public interface ResultFeatureList extends PropFeatureList<ResultFeature>,
    IListMove
{
    ResultFeature create(String tag, String type);
}

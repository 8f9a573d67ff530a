/*
 * Movable PropFeatureList that adds no members; ResultFeature.feature returns it.
 */
package com.zentaria.model;

public interface ResultFeatureList extends IListMove, PropFeatureList {

}

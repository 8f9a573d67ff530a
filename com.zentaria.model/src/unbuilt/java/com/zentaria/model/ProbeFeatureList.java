/*
 * Movable PropFeatureList that adds no members.
 */
package com.zentaria.model;

public interface ProbeFeatureList extends IListMove, PropFeatureList {

}

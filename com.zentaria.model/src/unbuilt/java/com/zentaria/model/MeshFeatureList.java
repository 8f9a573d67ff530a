/*
 * Movable PropFeatureList whose create returns MeshFeature rather than PropFeature.
 */
package com.zentaria.model;

public interface MeshFeatureList extends IListMove, PropFeatureList {

	MeshFeature create(String arg0, String arg1);

	String[] problemNames();
}

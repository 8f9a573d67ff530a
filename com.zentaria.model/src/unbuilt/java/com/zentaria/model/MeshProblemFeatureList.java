/*
 * MeshFeatureList that adds separate name arrays for errors and warnings.
 */
package com.zentaria.model;

public interface MeshProblemFeatureList extends MeshFeatureList {

	String[] errorNames();

	String[] warningNames();
}

/*
 * Mesh feature that nests its own MeshFeatureList and MeshProblemFeatureList, so features and
 * problems form a tree reachable through the String-keyed accessors.
 */
package com.zentaria.model;

public interface MeshFeature extends GeomMeshFeature {

	MeshFeatureList feature();

	MeshFeature feature(String arg0);

	LocalSelection selection(String arg0);

	MeshSelection selection();

	MeshProblemFeatureList problem();

	MeshProblemFeature problem(String arg0);

	void expand();
}

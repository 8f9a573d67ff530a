/*
 * Mesh feature with a depth and int-indexed access to further MeshProblemFeature objects.
 */
package com.zentaria.model;

public interface MeshProblemFeature extends MeshFeature {

	int depth();

	MeshProblemFeature get(int arg0);
}

/*
 * Typed list of MeshSequence entries that adds create, clearMeshes and run.
 */
package com.zentaria.model;

public interface MeshList
		extends ModelEntityList<MeshSequence, com.zentaria.model.internal.MeshSequence> {

	MeshSequence create(String arg0, String arg1);

	void clearMeshes();

	void run();
}

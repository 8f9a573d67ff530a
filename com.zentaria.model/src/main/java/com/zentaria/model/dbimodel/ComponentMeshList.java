/*
 * Meshing sequence list for one component, declaring a create that takes only a tag.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of meshes for a component")
public interface ComponentMeshList<T extends MeshSequence> extends MeshList<T> {

	/**
	 * No sequence type is passed, only the tag of the new meshing sequence.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Creates a meshing sequence", 
			ret = "Created meshing sequence", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	MeshSequence create(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Meshing sequence tag") 
			final String tag
			);

}

/*
 * Material list for one component, overriding insert only to change its doc text.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of materials for a component")
public interface ComponentMaterialList<T extends Material> extends MaterialList<T> {
	
	/**
	 * Result layout: result[0] holds insert messages, result[1] paths of inserted materials,
	 * result[2] paths of inserted references; password may be omitted, giving an empty array.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(
			doc = "Insert materials from an mph file into the material list of this component and returns "
					+ "the result of the operation as a double string array of length 3.<br>The first array contains "
					+ "the messages from insert, the second array contains paths to the inserted objects, and the third "
					+ "array contains paths to the inserted references. A pasted reference is an object that a "
					+ "inserted object refers to, and isn't necessarily contained by any of the inserted objects.", 
			ret = "Results from the insert operation", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	String[][] insert(
			@PrimitiveModelEntity.ParamDoc(name = "filename", doc = "The file name") 
			final String filename,
			@PrimitiveModelEntity.ParamDoc(name = "materials", doc = "The tags of the materials to insert") 
			final String[] tags,
			@PrimitiveModelEntity.ParamDoc(name = "password", doc = "Optional password for opening the file") 
			final String... password
			);

}

/*
 * Common definitions list for one component; it overrides insert only to change the doc text to
 * refer to the component's list, keeping the CommonList signature.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of common definitions features for a component")
public interface ComponentCommonList<T extends CommonFeature> extends CommonList<T> {

	/**
	 * Same result layout as CommonList.insert: messages first, then paths of inserted objects,
	 * then paths of inserted references; the password can be left out.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(
			doc = "Insert definition features from an mph file into the common list of this component and returns "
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
			@PrimitiveModelEntity.ParamDoc(name = "features", doc = "The tags of the definitions features to insert") 
			final String[] tags,
			@PrimitiveModelEntity.ParamDoc(name = "password", doc = "Optional password for opening the file") 
			final String... password
			);

}

/*
 * Declares the component-level list of physics interfaces, adding to the inherited PhysicsList
 * contract two ways to create a physics interface and one way to bring physics in from a file. The
 * two create overloads differ only in the shape of the field-name argument, a flat array or an
 * array of arrays. Each returns the new interface typed as plain Physics rather than as the list's
 * element type T.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.physics.Physics;

@PrimitiveModelEntity.TypeDoc("List of physics interfaces for a component.")
public interface ComponentPhysicsList<T extends Physics> extends PhysicsList<T> {

	/**
	 * Takes a flat array of default field names; by its own doc, interfaces with a fixed number of
	 * field variables ignore this argument.
	 */
	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.WRITE,
			doc = "Creates physics interface on a geometry",
			ret = "Created physics interface")
	Physics create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Physics interface tag") String tag,
	               @PrimitiveModelEntity.ParamDoc(name = "physIntID", doc = "Physics interface identifier") String physIntID,
	               @PrimitiveModelEntity.ParamDoc(name = "defaultFieldNames", doc = "Field variable names. Only physics interfaces supporting a varying number of field variables considers this argument") String[] defaultFieldNames);

	/**
	 * Same as the flat-array overload but takes an array of arrays; a bare null for this parameter
	 * matches both overloads, so the call is ambiguous at compile time unless cast.
	 */
	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.WRITE,
			doc = "Creates physics interface on a geometry",
			ret = "Created physics interface")
	Physics create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Physics interface tag") String tag,
	               @PrimitiveModelEntity.ParamDoc(name = "physIntID", doc = "Physics interface identifier") String physIntID,
	               @PrimitiveModelEntity.ParamDoc(name = "defaultFieldNames", doc = "Field variable names. Only physics interfaces supporting a varying number of field variables considers this argument") String[][] defaultFieldNames);

    /**
     * The password is a varargs parameter, so callers may leave it out; the result holds messages
     * at index 0, inserted object paths at index 1 and referenced object paths at index 2.
     */
    @PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.WRITE,
            doc = "Insert physics from an mph file into the physics list of this component and returns the result of the operation as a " +
                  "double string array of length 3.<br>The first array contains the messages from insert, the second array contains paths to the inserted objects, " +
		          "and the third array contains paths to the inserted references. A pasted reference is an object that a inserted object refers to, " +
		          "and isn't necessarily contained by any of the inserted objects.",
            ret = "Results from the insert operation")
    String[][] insert(@PrimitiveModelEntity.ParamDoc(name = "filename", doc = "The file name") String filename,
                      @PrimitiveModelEntity.ParamDoc(name = "physics", doc = "The tags of the physics to insert") String[] physics,
                      @PrimitiveModelEntity.ParamDoc(name = "password", doc = "Optional password for opening the file") String... password);
}

package com.zentaria.model.data;

/**
 * Base interface for serializers of data primitives.
 */
public interface IPrimitiveSerializer {

	/**
	 * Creates a new empty instance of the primitive.
	 */
	Object construct();
	
	boolean isXMLBuilder();
	
	/**
	 * Returns true if the object has the type this serializer handles.
	 */
	boolean checkType(Primitives model, Object obj);

	long checkSum(Primitives model, Object obj);

}

package com.zentaria.model.data;

/**
 * Interface for data primitives that are saved to and loaded from a single XML attribute string.
 */
public interface IXMLSerializer extends IPrimitiveSerializer {

	/**
	 * Encodes the value as a single attribute string.
	 */
	String toAttribute(Primitives binaryFile, Object value);

	/**
	 * Decodes a value from an attribute string written by toAttribute.
	 */
	Object fromAttribute(Primitives binaryFile, String attribute);

}

package com.zentaria.model.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Interface for data primitives that can be saved directly to a <code>DataOutputStream</code>.
 */
public interface IBinarySerializer extends IPrimitiveSerializer {

	/**
	 * Encodes data as binary and pushes data to the given <code>DataOutputStream</code>.
	 * 
	 * @param binaryFile binary file info
	 * @param zip binary stream to save data to
	 * @param value object to save
	 * @throws IOException if such is thrown by the output stream
	 */
	void toBinary(Primitives binaryFile, DataOutputStream zip, Object value) throws IOException;

	/**
	 * Returns an instance of the model primitive from data in the given <code>DataInputStream</code>.
	 * 
	 * @param binaryFile the node
	 * @param binarySource binary source information
	 * @param zip binary stream to load from
	 * @return the object loaded
	 * @throws IOException if thrown by the input stream
	 */
	Object fromBinary(Node binaryFile, Primitives binarySource, DataInputStream zip) throws IOException;

}

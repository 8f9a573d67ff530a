package com.zentaria.nativeutil;

/**
 * Reads the data of a native object from blocks written by a {@link BlockSerializer}, in the order
 * they were handed out.
 */
public interface BlockDeserializer {

	void addBlock(byte[] block);

	/** Ends the reading: the object takes the data of all blocks added. */
	void finish();
}

package com.zentaria.nativeutil;

/**
 * Hands out the serialized data of a native object in blocks, so that it can be sent in parts.
 */
public interface BlockSerializer {

	/** The next block of at most maxSize bytes; an empty block when all data has been handed out. */
	byte[] nextBlock(int maxSize);
}

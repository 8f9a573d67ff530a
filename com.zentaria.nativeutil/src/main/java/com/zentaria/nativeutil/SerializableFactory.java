package com.zentaria.nativeutil;

/**
 * Creates holders of serializable native objects by type name.
 */
public interface SerializableFactory {
	SerializableHolder createHolder(String type);
}

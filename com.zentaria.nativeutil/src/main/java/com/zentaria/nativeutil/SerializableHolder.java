package com.zentaria.nativeutil;

/**
 * Holds a serializable native object of some type.
 */
public interface SerializableHolder {
	SynchSerializable getSerializable();
}

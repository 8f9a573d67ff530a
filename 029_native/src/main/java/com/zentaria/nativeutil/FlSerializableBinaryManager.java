package com.zentaria.nativeutil;

/**
 * Serializable native data that manages binary parts of its own.
 */
public interface FlSerializableBinaryManager extends SynchSerializable {
}

package com.zentaria.nativeutil;

/**
 * Serializable native data that is kept in step between client and server.
 */
public interface SynchSerializable extends FlSerializable {
}

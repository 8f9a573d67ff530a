package com.zentaria.nativeutil;

/**
 * Native data that can be written to and read from a model file.
 */
public interface FlSerializable extends NativeResource {

	/** A serializer that hands out the object's native data in blocks. */
	default BlockSerializer createBlockSerialization() {
		return NativeBlockSerialization.serializer(this);
	}

	/** A deserializer that reads native data from blocks into this object. */
	default BlockDeserializer createBlockDeserialization() {
		return NativeBlockSerialization.deserializer(this);
	}
}

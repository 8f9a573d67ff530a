// Stand-in for the native kernel's block serialization of its objects (geometry, mesh, solution).
// The kernel is not part of this build and its stand-in objects hold no native data: a serializer
// hands out only the empty end block, and a deserializer takes the blocks and restores nothing.
package com.zentaria.nativeutil;

final class NativeBlockSerialization {

	private NativeBlockSerialization() {
	}

	static BlockSerializer serializer(FlSerializable object) {
		return maxSize -> new byte[0];
	}

	static BlockDeserializer deserializer(FlSerializable object) {
		return new BlockDeserializer() {
			public void addBlock(byte[] block) {
			}

			public void finish() {
			}
		};
	}
}

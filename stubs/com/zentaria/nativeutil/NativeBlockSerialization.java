// Stand-in for the native kernel's block serialization of its objects (geometry, mesh, solution).
// The kernel is not part of this build and its stand-in objects hold no native data: by default a
// serializer hands out only the empty end block and a deserializer restores nothing; a stand-in
// object that keeps a shape (a solution's number of solutions, a geometry's or mesh's entities) hands out
// that shape, as a serialized array of values, through the forms that take it.
package com.zentaria.nativeutil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.function.Consumer;

public final class NativeBlockSerialization {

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

	/** Hands out the values (numbers, strings, arrays of them and serializable stand-in shapes such as a geometry's entities) in blocks, then the empty end block. */
	public static BlockSerializer serializer(Object[] state) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(state);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		byte[] data = bytes.toByteArray();
		int[] at = { 0 };
		return maxSize -> {
			byte[] block = Arrays.copyOfRange(data, at[0], Math.min(data.length, at[0] + maxSize));
			at[0] += block.length;
			return block;
		};
	}

	/**
	 * Collects the blocks of {@link #serializer(Object[])} and, when finished, hands the values to restore; an object
	 * written with no blocks (a mesh saved before the stand-in kept its shape) restores nothing.
	 */
	public static BlockDeserializer deserializer(Consumer<Object[]> restore) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		return new BlockDeserializer() {
			public void addBlock(byte[] block) {
				bytes.writeBytes(block);
			}

			public void finish() {
				if (bytes.size() == 0)
					return;
				try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
					restore.accept((Object[]) in.readObject());
				} catch (IOException | ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}
}

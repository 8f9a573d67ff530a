package com.zentaria.cluster;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns the objects that the nodes of a cluster exchange (commands, file names, chunks, errors,
 * replies) into bytes and back, by Java serialization.
 */
public class ClusterUtil {

	public static byte[] serialize(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return bytes.toByteArray();
	}

	public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
		return deserializeRange(bytes, 0, bytes.length);
	}

	/** The object written in the given part of the bytes. */
	public static Object deserializeRange(byte[] bytes, int offset, int length) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes, offset, length));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}

/*
 * Writes and reads primitive values and nested arrays of them with DataOutputStream and
 * DataInputStream, driven by a PrimitiveType's element class and array depth rather than its id.
 * The public write and read recurse one array level per call: each level is an int length (-1 for
 * null) followed by its elements, down to depth 0, where a single value is handled by its element
 * class. A read must use the same type as the write, since the stream carries no type tag.
 */
package com.zentaria.util.datatransfer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;

/**
 * Binary form of primitive values and their arrays: an array is its length followed by its
 * elements; a null array or string is the length -1.
 */
public final class PrimitiveBinarySerializer {

	/** The value types, each with its type id and element type and array depth; id 19 is the model's bit set. */
	public enum PrimitiveType {
		STRING(0, String.class, 0), STRINGARRAY(1, String.class, 1), STRINGMATRIX(2, String.class, 2),
		BOOLEAN(3, boolean.class, 0), BOOLEANARRAY(4, boolean.class, 1), BOOLEANMATRIX(5, boolean.class, 2),
		INT(6, int.class, 0), INTARRAY(7, int.class, 1), INTMATRIX(8, int.class, 2), INTTRIARRAY(9, int.class, 3),
		INTQUADARRAY(10, int.class, 4), BYTEARRAY(11, byte.class, 1), BYTEMATRIX(12, byte.class, 2),
		LONG(13, long.class, 0), DOUBLE(14, double.class, 0), DOUBLEARRAY(15, double.class, 1),
		DOUBLEMATRIX(16, double.class, 2), DOUBLETRIARRAY(17, double.class, 3), DOUBLEQUADARRAY(18, double.class, 4),
		FLOATARRAY(20, float.class, 1), FLOATMATRIX(21, float.class, 2), CHAR(22, char.class, 0);

		/**
		 * Not written to the stream; the serializer dispatches on element and depth only.
		 */
		private final int typeId;
		private final Class<?> element;
		private final int depth;

		PrimitiveType(int typeId, Class<?> element, int depth) {
			this.typeId = typeId;
			this.element = element;
			this.depth = depth;
		}

		public int getTypeId() {
			return typeId;
		}
	}

	private PrimitiveBinarySerializer() {
	}

	public static void write(PrimitiveType type, DataOutputStream out, Object value) throws IOException {
		write(type.element, type.depth, out, value);
	}

	private static void write(Class<?> element, int depth, DataOutputStream out, Object value) throws IOException {
		if (depth > 0) {
			// A null array becomes length -1, which read turns back into null; for example
			// INTARRAY {5, 7} is the ints 2, 5, 7, twelve bytes in all.
			if (value == null) {
				out.writeInt(-1);
				return;
			}
			int n = Array.getLength(value);
			out.writeInt(n);
			for (int i = 0; i < n; i++)
				write(element, depth - 1, out, Array.get(value, i));
		} else if (element == String.class) {
			// At depth 0 a string is a presence flag followed by its writeUTF text, so a null
			// string inside an array survives the round trip.
			out.writeBoolean(value != null);
			if (value != null)
				out.writeUTF((String) value);
		} else if (element == boolean.class)
			out.writeBoolean((Boolean) value);
		else if (element == int.class)
			out.writeInt((Integer) value);
		else if (element == byte.class)
			out.writeByte((Byte) value);
		else if (element == long.class)
			out.writeLong((Long) value);
		else if (element == double.class)
			out.writeDouble((Double) value);
		else if (element == float.class)
			out.writeFloat((Float) value);
		else
			out.writeChar((Character) value);
	}

	public static Object read(PrimitiveType type, DataInputStream in) throws IOException {
		return read(type.element, type.depth, in);
	}

	private static Object read(Class<?> element, int depth, DataInputStream in) throws IOException {
		if (depth > 0) {
			int n = in.readInt();
			if (n < 0)
				return null;
			// Builds this level's element type by wrapping the element class depth - 1 times: for
			// INTMATRIX (depth 2) it is int[], so the new array is int[n][], filled with rows read
			// at depth 1.
			Class<?> component = element;
			for (int i = 1; i < depth; i++)
				component = Array.newInstance(component, 0).getClass();
			Object a = Array.newInstance(component, n);
			for (int i = 0; i < n; i++)
				Array.set(a, i, read(element, depth - 1, in));
			return a;
		}
		if (element == String.class)
			return in.readBoolean() ? in.readUTF() : null;
		if (element == boolean.class)
			return in.readBoolean();
		if (element == int.class)
			return in.readInt();
		if (element == byte.class)
			return in.readByte();
		if (element == long.class)
			return in.readLong();
		if (element == double.class)
			return in.readDouble();
		if (element == float.class)
			return in.readFloat();
		// Any element class not matched above is read as a char, mirroring the last branch of
		// write.
		return in.readChar();
	}

	public static void writeValue(PrimitiveType type, DataOutputStream out, Object value) throws IOException {
		write(type, out, value);
	}

	public static Object readValue(PrimitiveType type, DataInputStream in) throws IOException {
		return read(type, in);
	}
}

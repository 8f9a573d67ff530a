// Stand-in for the kernel's reader of native objects from model files.
// The kernel is not part of this build: this lets the calling code run and computes nothing. It
// reads what its writer (SerializableWriter) wrote, an object's class and space dimension, and
// gives back an empty object of that class: a geometry as the geometry stand-in starts one.
package com.zentaria.nativemph.util;

import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.FlSerializable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeDataReader {

	public static FlSerializable read(InputStream inputStream, boolean b) throws IOException {
		DataInputStream data = new DataInputStream(inputStream);
		String type = data.readUTF();
		int sdim = data.readInt();
		try {
			Class<?> c = Class.forName(type);
			return (FlSerializable) (Geom.class.isAssignableFrom(c) ? Geom.createEmpty(sdim) : c.getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}
}

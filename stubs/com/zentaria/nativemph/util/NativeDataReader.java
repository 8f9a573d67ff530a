// Stand-in for the kernel's reader of native objects from model files.
// The kernel is not part of this build: this lets the calling code run and computes nothing. It
// reads what its writer (SerializableWriter) wrote, an object's class, space dimension and blocks,
// and gives back an object of that class (a geometry as the geometry stand-in starts one, a mesh
// of its space dimension) with the shape its blocks restore.
package com.zentaria.nativemph.util;

import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativeutil.BlockDeserializer;
import com.zentaria.nativeutil.FlSerializable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeDataReader {

	public static FlSerializable read(InputStream inputStream, boolean b) throws IOException {
		DataInputStream data = new DataInputStream(inputStream);
		String type = data.readUTF();
		int sdim = data.readInt();
		FlSerializable object;
		try {
			Class<?> c = Class.forName(type);
			object = (FlSerializable) (Geom.class.isAssignableFrom(c) ? Geom.createEmpty(sdim)
					: c == Mesh.class ? new Mesh(sdim) : c.getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
		BlockDeserializer blocks = object.createBlockDeserialization();
		for (int length = data.readInt(); length > 0; length = data.readInt())
			blocks.addBlock(data.readNBytes(length));
		blocks.finish();
		return object;
	}
}

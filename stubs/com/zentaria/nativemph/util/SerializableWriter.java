// Stand-in for the kernel's writer of native objects to model files.
// The kernel is not part of this build: this lets the calling code run and computes nothing. It
// writes what its reader (NativeDataReader) makes an object of again: each object's class and the
// space dimension of a geometry or mesh.
package com.zentaria.nativemph.util;

import com.zentaria.nativemph.geom.GeomObject;
import com.zentaria.nativeutil.FlSerializable;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SerializableWriter {
	private final String path;
	private final OutputStream outputStream;
	private final FlSerializable[] objects;

	public SerializableWriter(String s, FlSerializable[] flSerializables, String[] strs) {
		this.path = s;
		this.outputStream = null;
		this.objects = flSerializables;
	}

	public SerializableWriter(OutputStream outputStream, FlSerializable[] flSerializables, String[] strs) {
		this.path = null;
		this.outputStream = outputStream;
		this.objects = flSerializables;
	}

	public void write() throws IOException {
		if (this.path != null) {
			try (OutputStream out = new FileOutputStream(this.path)) {
				write(out);
			}
		} else {
			write(this.outputStream);
		}
	}

	private void write(OutputStream out) throws IOException {
		DataOutputStream data = new DataOutputStream(out);
		for (FlSerializable object : this.objects) {
			data.writeUTF(object.getClass().getName());
			data.writeInt(object instanceof GeomObject ? ((GeomObject) object).getSpaceDim() : -1);
		}
		data.flush();
	}
}

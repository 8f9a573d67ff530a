// Stand-in for the kernel's writer of native objects to model files.
// The kernel is not part of this build: this lets the calling code run and computes nothing. It
// writes what its reader (NativeDataReader) makes an object of again: each object's class, the
// space dimension of a geometry or mesh, and the blocks of its block serialization (the shape
// that a stand-in keeps, such as a geometry's entities or a solution's number of solutions).
package com.zentaria.nativemph.util;

import com.zentaria.nativemph.geom.GeomObject;
import com.zentaria.nativeutil.BlockSerializer;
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
			// each block after its length, up to the empty end block
			BlockSerializer blocks = object.createBlockSerialization();
			byte[] block;
			do {
				block = blocks.nextBlock(1 << 16);
				data.writeInt(block.length);
				data.write(block);
			} while (block.length > 0);
		}
		data.flush();
	}
}

// Stand-in for the kernel's writer of native objects to model files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.util;

import com.zentaria.nativeutil.FlSerializable;
import java.io.OutputStream;

public class SerializableWriter {

	public SerializableWriter(String s, FlSerializable[] flSerializables, String[] strs) {
	}

	public SerializableWriter(OutputStream outputStream, FlSerializable[] flSerializables, String[] strs) {
	}

	public void write() {
	}
}

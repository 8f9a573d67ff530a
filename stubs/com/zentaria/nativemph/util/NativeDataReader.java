// Stand-in for the kernel's reader of native objects from model files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.util;

import com.zentaria.nativeutil.FlSerializable;
import java.io.InputStream;

public class NativeDataReader {

	public static FlSerializable read(InputStream inputStream, boolean b) {
		return null;
	}
}

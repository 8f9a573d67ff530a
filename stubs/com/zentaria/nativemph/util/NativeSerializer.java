// Stand-in for the kernel's reader of serialized native objects. The kernel is not part of this
// build: it reads nothing and reports that.
package com.zentaria.nativemph.util;

import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.util.exceptions.FlException;

import java.io.InputStream;

public class NativeSerializer {

	public static FlSerializable read(InputStream in) {
		throw new FlException("Failed_to_read_native_data");
	}
}

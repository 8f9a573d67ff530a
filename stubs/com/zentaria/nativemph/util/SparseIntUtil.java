// Stand-in for the geometry kernel's decoder of serialized sparse integer data.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.util;

import com.zentaria.util.classes.JSparseInt;

public class SparseIntUtil {

	public static JSparseInt[][] fromSerialization(int[] ints) {
		return new com.zentaria.util.classes.JSparseInt[0][];
	}
}

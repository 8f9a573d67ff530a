// Stand-in for the geometry kernel's decoder of association histories.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.util;

import com.zentaria.util.classes.JSparseInt;

public class AssocHistoryUtil {

	public static JSparseInt[][] deserialize(int[] ints) {
		return new com.zentaria.util.classes.JSparseInt[0][];
	}
}

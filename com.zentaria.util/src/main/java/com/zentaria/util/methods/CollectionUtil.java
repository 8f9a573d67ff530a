package com.zentaria.util.methods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** Collection helpers. */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	public static int indexOf(Object[] a, Object v) {
		return ArrayUtil.indexOf(a, v);
	}

	/**
	 * Removes the given row indices from a map keyed by row and moves the later rows up, so the
	 * keys stay the row numbers.
	 */
	public static <V> void removeIndices(Map<Integer, V> map, int[] indices) {
		int[] removed = ArrayUtil.sortUnique(indices);
		for (int i : removed)
			map.remove(i);
		ArrayList<Integer> keys = new ArrayList<Integer>(map.keySet());
		keys.sort(null);
		for (int k : keys) {
			int shift = (int) Arrays.stream(removed).filter(r -> r < k).count();
			if (shift > 0)
				map.put(k - shift, map.remove(k));
		}
	}
}

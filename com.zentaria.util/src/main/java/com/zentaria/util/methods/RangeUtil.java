/*
 * Forwards start, step and end as given to ArrayUtil.range.
 */
package com.zentaria.util.methods;

/** Integer ranges. */
public final class RangeUtil {

	private RangeUtil() {
	}

	public static int[] range(int start, int step, int end) {
		return ArrayUtil.range(start, step, end);
	}
}

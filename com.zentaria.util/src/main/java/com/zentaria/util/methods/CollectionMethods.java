/*
 * Passes an array and a target collection straight through to ArrayUtil.addAll.
 */
package com.zentaria.util.methods;

import java.util.Collection;

/** Collection helpers. */
public final class CollectionMethods {

	private CollectionMethods() {
	}

	public static <T> void addAll(Collection<? super T> to, T[] values) {
		ArrayUtil.addAll(to, values);
	}
}

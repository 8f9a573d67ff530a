/*
 * Contract for reordering elements of E within an ordered sequence.
 */
package com.zentaria.model.data;

public interface Orderable<E> {
	int move(int toIndex, E e);
	E move(int fromIndex, int toIndex);
	int[] reorder(int[] fromIndices);
}

package com.zentaria.util.classes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Hash map that keeps its insertion order and gives its keys as string arrays.
 */
public class FlHashMap<K, V> extends LinkedHashMap<K, V> implements Iterable<K> {

	private static final long serialVersionUID = 1L;

	public FlHashMap() {
	}

	public FlHashMap(int capacity) {
		super(capacity);
	}

	/** The keys as strings, in insertion order or sorted. */
	public String[] getKeys(boolean sorted) {
		String[] keys = new String[size()];
		int i = 0;
		for (K k : keySet())
			keys[i++] = String.valueOf(k);
		if (sorted)
			Arrays.sort(keys);
		return keys;
	}

	public String[] keyArray(boolean sorted) {
		return getKeys(sorted);
	}

	public String[] keysToArray(boolean sorted) {
		return getKeys(sorted);
	}

	public String[] getSortedKeys(boolean descending) {
		String[] keys = getKeys(true);
		if (descending)
			java.util.Collections.reverse(Arrays.asList(keys));
		return keys;
	}

	/** Iterates over the keys. */
	public Iterator<K> iterator() {
		return keySet().iterator();
	}

	/** Puts keys[i] to values[i] for every index. */
	@SuppressWarnings("unchecked")
	public void fillValues(String[] keys, String[] values) {
		for (int i = 0; i < keys.length; i++)
			put((K) keys[i], (V) values[i]);
	}

	/** The key at a position in insertion order. */
	public K keyAt(int index) {
		int i = 0;
		for (K k : keySet())
			if (i++ == index)
				return k;
		throw new IndexOutOfBoundsException(Integer.toString(index));
	}

	/** The value at a position in insertion order. */
	public V valueAt(int index) {
		return getValueAt(index);
	}

	/** The value at the given insertion position. */
	public V getValueAt(int index) {
		List<V> values = new ArrayList<>(values());
		return values.get(index);
	}

	public FlHashMap<K, V> copy() {
		FlHashMap<K, V> result = new FlHashMap<>(size());
		result.putAll(this);
		return result;
	}
}

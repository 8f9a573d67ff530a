package com.zentaria.util.classes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map from a key to a list of values.
 */
public class MultiMap<K, V> {

	private final Map<K, List<V>> map = new LinkedHashMap<>();

	public MultiMap() {
	}

	public void put(K key, V value) {
		map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}

	/** The values of the key; an empty list when there are none. */
	public List<V> get(Object key) {
		List<V> values = map.get(key);
		return values != null ? values : new ArrayList<>();
	}

	/** Removes the key with all its values and returns them. */
	public List<V> remove(Object key) {
		return map.remove(key);
	}

	public void removeKey(Object key) {
		map.remove(key);
	}

	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	public Set<K> keySet() {
		return map.keySet();
	}

	/** All values of all keys. */
	public Collection<V> values() {
		List<V> all = new ArrayList<>();
		for (List<V> l : map.values())
			all.addAll(l);
		return all;
	}

	/** The number of keys. */
	public int size() {
		return map.size();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public void clear() {
		map.clear();
	}
}

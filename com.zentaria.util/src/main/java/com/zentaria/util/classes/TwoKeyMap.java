package com.zentaria.util.classes;

import java.util.HashMap;
import java.util.Map;

/**
 * Map whose values are found by two keys.
 */
public class TwoKeyMap<K1, K2, V> {

	private final Map<K1, Map<K2, V>> map = new HashMap<>();

	public TwoKeyMap() {
	}

	public void put(K1 key1, K2 key2, V value) {
		map.computeIfAbsent(key1, k -> new HashMap<>()).put(key2, value);
	}

	public V get(K1 key1, K2 key2) {
		Map<K2, V> inner = map.get(key1);
		return inner != null ? inner.get(key2) : null;
	}

	public boolean containsKeys(K1 key1, K2 key2) {
		Map<K2, V> inner = map.get(key1);
		return inner != null && inner.containsKey(key2);
	}

	/** The values of the first key, by second key. */
	public Map<K2, V> getMap(K1 key1) {
		return map.get(key1);
	}

	public Map<K1, Map<K2, V>> asMap() {
		return map;
	}
}

package com.zentaria.util.classes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * List of keyed objects that also finds an object's position by its key. While key use is off
 * (setUseKeys(false)), lookups scan the list; turning it on again rebuilds the key index at the next
 * lookup (so objects read before their keys can be had are keyed when first looked up).
 */
public class ObjectKeys<K, V extends ObjectKeys.Keyed<K>> implements Iterable<V> {

	/** An object that has a key in an ObjectKeys list. */
	public interface Keyed<K> {
		K getListMapKey();
	}

	private final List<V> list;
	private final Map<K, Integer> index = new HashMap<>();
	private boolean useKeys = true;
	/** Whether the index holds the keys of the list. */
	private boolean indexed = true;

	public ObjectKeys() {
		list = new ArrayList<>();
	}

	public ObjectKeys(int capacity) {
		list = new ArrayList<>(capacity);
	}

	public ObjectKeys(ObjectKeys<K, V> other) {
		list = new ArrayList<>(other.list);
		useKeys = other.useKeys;
		reindex();
	}

	private void reindex() {
		index.clear();
		indexed = false;
	}

	public void setUseKeys(boolean useKeys) {
		this.useKeys = useKeys;
		reindex();
	}

	public void add(V value) {
		list.add(value);
		if (useKeys && indexed)
			index.put(value.getListMapKey(), list.size() - 1);
	}

	@SuppressWarnings("unchecked")
	public void addAll(Collection<?> values) {
		for (Object v : values)
			add((V) v);
	}

	public V get(int i) {
		return list.get(i);
	}

	public void set(int i, V value) {
		list.set(i, value);
		reindex();
	}

	/** The position of the object with the given key, or -1. */
	public int indexOf(K key) {
		if (useKeys) {
			if (!indexed) {
				for (int i = 0; i < list.size(); i++)
					index.put(list.get(i).getListMapKey(), i);
				indexed = true;
			}
			Integer i = index.get(key);
			return i != null ? i : -1;
		}
		for (int i = 0; i < list.size(); i++)
			if (key != null && key.equals(list.get(i).getListMapKey()))
				return i;
		return -1;
	}

	public void removeAll(Collection<?> values) {
		list.removeAll(values);
		reindex();
	}

	public void clear() {
		list.clear();
		index.clear();
	}

	public int size() {
		return list.size();
	}

	@Override
	public Iterator<V> iterator() {
		return list.iterator();
	}
}

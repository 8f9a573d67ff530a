/*
 * Keeps named entries in insertion order and answers lookups by name or by position. A name that
 * is unknown makes the name lookups throw FlException, with the name in the message.
 */
package com.zentaria.application.operation;

import com.zentaria.api.IEntityList;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A list of an application's objects by name, in the order of their nodes. */
class EntityList<T> implements IEntityList<T> {

	/**
	 * A name added twice keeps its first position but holds the later entry, since a LinkedHashMap
	 * keeps insertion order when a key is replaced.
	 */
	private final Map<String, T> entries = new LinkedHashMap<String, T>();

	void add(String name, T entry) {
		this.entries.put(name, entry);
	}

	@Override
	public String[] names() {
		return this.entries.keySet().toArray(new String[0]);
	}

	@Override
	public int size() {
		return this.entries.size();
	}

	@Override
	public T get(String name) {
		T t = this.entries.get(name);
		if (t == null) {
			throw new FlException("Unknown_name#" + name);
		}
		return t;
	}

	@Override
	public int index(String name) {
		// Copies the keys on every call, so a positional lookup costs time in proportion to the
		// list's size.
		int i = new ArrayList<String>(this.entries.keySet()).indexOf(name);
		if (i < 0) {
			throw new FlException("Unknown_name#" + name);
		}
		return i;
	}

	@Override
	public T get(int index) {
		return new ArrayList<T>(this.entries.values()).get(index);
	}

	@Override
	public Iterator<T> iterator() {
		// Iterates over a copy of the values, so entries added while iterating neither appear nor
		// make the iteration fail.
		List<T> list = new ArrayList<T>(this.entries.values());
		return list.iterator();
	}
}

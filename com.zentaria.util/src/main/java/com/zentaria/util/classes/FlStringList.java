package com.zentaria.util.classes;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Growable list of strings.
 */
public class FlStringList extends ArrayList<String> {

	private static final long serialVersionUID = 1L;

	public FlStringList() {
	}

	public FlStringList(int capacity) {
		super(capacity);
	}

	/** A list of the strings of the array; empty for a null array. */
	public FlStringList(String[] values) {
		super(values == null ? 0 : values.length);
		if (values != null)
			add(values);
	}

	/** Appends all strings of the array. */
	public void add(String[] values) {
		Collections.addAll(this, values);
	}

	/** Appends all strings of the array; true when the list changed. */
	public boolean addAll(String[] values) {
		return Collections.addAll(this, values);
	}

	/** Appends all strings of the other list. */
	public void add(FlStringList values) {
		addAll(values);
	}

	public void append(String value) {
		add(value);
	}

	public String[] toStringArray() {
		return toArray();
	}

	public void resize(int newSize) {
		setSize(newSize);
	}

	/** Cuts the list to the given size, or pads it with null entries. */
	public void setSize(int newSize) {
		while (size() > newSize)
			remove(size() - 1);
		while (size() < newSize)
			add((String) null);
	}

	@Override
	public String[] toArray() {
		return toArray(new String[size()]);
	}
}

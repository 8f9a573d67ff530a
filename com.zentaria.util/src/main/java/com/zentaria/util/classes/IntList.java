package com.zentaria.util.classes;

import java.util.Arrays;

/**
 * Growable list of int values.
 */
public class IntList {

	protected int[] data;
	protected int size;

	public IntList() {
		this(10);
	}

	public IntList(int capacity) {
		data = new int[Math.max(capacity, 1)];
	}

	public IntList(int[] values) {
		data = values.length > 0 ? values.clone() : new int[1];
		size = values.length;
	}

	private void grow(int min) {
		if (min > data.length)
			data = Arrays.copyOf(data, Math.max(min, data.length * 2));
	}

	public void add(int value) {
		grow(size + 1);
		data[size++] = value;
	}

	public void add(int index, int value) {
		grow(size + 1);
		System.arraycopy(data, index, data, index + 1, size - index);
		data[index] = value;
		size++;
	}

	/** Appends all values of the array. */
	public void add(int[] values) {
		grow(size + values.length);
		System.arraycopy(values, 0, data, size, values.length);
		size += values.length;
	}

	public void addAll(int[] values) {
		add(values);
	}

	/** Removes the first occurrence of the value; false if it is not in the list. */
	public boolean removeValue(int value) {
		int i = indexOf(value);
		if (i < 0)
			return false;
		remove(i);
		return true;
	}

	public int get(int index) {
		if (index >= size)
			throw new IndexOutOfBoundsException(index + " >= " + size);
		return data[index];
	}

	public void set(int index, int value) {
		if (index >= size)
			throw new IndexOutOfBoundsException(index + " >= " + size);
		data[index] = value;
	}

	public int size() {
		return size;
	}

	public void clear() {
		size = 0;
	}

	public boolean contains(int value) {
		return indexOf(value) >= 0;
	}

	public int indexOf(int value) {
		for (int i = 0; i < size; i++)
			if (data[i] == value)
				return i;
		return -1;
	}

	/** Removes the value at the given index and returns it. */
	public int remove(int index) {
		int value = get(index);
		System.arraycopy(data, index + 1, data, index, size - index - 1);
		size--;
		return value;
	}

	public int getLast() {
		return get(size - 1);
	}

	public int removeLast() {
		return remove(size - 1);
	}

	public int[] toArray() {
		return Arrays.copyOf(data, size);
	}

	/** Sorts the list in place and returns the sorted values. */
	public int[] sort() {
		Arrays.sort(data, 0, size);
		return toArray();
	}

	/** The values in ascending order; the list itself is left unchanged. */
	public int[] sortedArray() {
		int[] result = toArray();
		Arrays.sort(result);
		return result;
	}

	/** Sorts the list and removes repeated values. */
	public void unique() {
		Arrays.sort(data, 0, size);
		int n = 0;
		for (int i = 0; i < size; i++)
			if (n == 0 || data[n - 1] != data[i])
				data[n++] = data[i];
		size = n;
	}

	@Override
	public String toString() {
		return Arrays.toString(toArray());
	}
}

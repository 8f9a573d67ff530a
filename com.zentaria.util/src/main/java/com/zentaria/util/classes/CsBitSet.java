package com.zentaria.util.classes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.BitSet;

/**
 * Set of entity indices in the range [lowerBound, upperBound). The lower bound may be negative
 * (void domains). nextSetBit and findSetBit give Integer.MIN_VALUE when no further bit is set.
 */
public class CsBitSet {

	private int lower;
	private int upper;
	private BitSet bits = new BitSet();

	public CsBitSet(int size) {
		this(0, size);
	}

	public CsBitSet(int lowerBound, int upperBound) {
		this.lower = lowerBound;
		this.upper = Math.max(lowerBound, upperBound);
	}

	/** A set from a java.util.BitSet whose bit i stands for index lowerBound + i. */
	public CsBitSet(int lowerBound, BitSet set) {
		this.lower = lowerBound;
		this.upper = lowerBound + set.length();
		this.bits = (BitSet) set.clone();
	}

	private void check(int index) {
		if (index < lower || index >= upper)
			throw new IndexOutOfBoundsException("Index " + index + " outside [" + lower + ", " + upper + ")");
	}

	public CsBitSet copy() {
		CsBitSet c = new CsBitSet(lower, upper);
		c.bits = (BitSet) bits.clone();
		return c;
	}

	public CsBitSet g() {
		return copy();
	}

	public int lowerBound() {
		return lower;
	}

	public int upperBound() {
		return upper;
	}

	public int firstIndex() {
		return lower;
	}

	/** Minus the lower bound, as DefaultSerializer writes a set's start and reads it back (its range from -start). */
	public int getStart() {
		return -lower;
	}

	public int searchStart() {
		return lower;
	}

	/** Minus the lower bound. */
	public int getOffset() {
		return -lower;
	}

	/** The number of indices in the range. */
	public int getSize() {
		return upper - lower;
	}

	public int size() {
		return upper - lower;
	}

	public boolean get(int index) {
		return index >= lower && index < upper && bits.get(index - lower);
	}

	public void set(int index) {
		check(index);
		bits.set(index - lower);
	}

	public void setBit(int index) {
		set(index);
	}

	public void set(int[] indices) {
		for (int i : indices)
			set(i);
	}

	public void setBits(int[] indices) {
		set(indices);
	}

	public void addBits(int[] indices) {
		set(indices);
	}

	public void a(int[] indices) {
		set(indices);
	}

	public void setAll(int[] indices) {
		set(indices);
	}

	/** Sets the given indices, skipping those outside the range. */
	public void setAllLenient(int[] indices) {
		for (int i : indices)
			if (i >= lower && i < upper)
				bits.set(i - lower);
	}

	/** Clears the set and sets exactly the given indices. */
	public void setIndices(int[] indices) {
		bits.clear();
		set(indices);
	}

	/** Sets every index of the range except the given ones. */
	public void setAllExcept(int[] indices) {
		fill(true);
		clearAllLenient(indices);
	}

	public void setAll(boolean value) {
		fill(value);
	}

	public void fill(boolean value) {
		if (value)
			bits.set(0, upper - lower);
		else
			bits.clear();
	}

	/** Sets the indices from the given one up to the upper bound to the value. */
	public void setAllFrom(boolean value, int from) {
		int f = Math.max(from, lower) - lower;
		if (f < upper - lower)
			bits.set(f, upper - lower, value);
	}

	/** Sets the indices from the lower bound up to and including the given one to the value. */
	public void setAllUpTo(boolean value, int to) {
		int t = Math.min(to + 1, upper) - lower;
		if (t > 0)
			bits.set(0, t, value);
	}

	public void clear(int index) {
		check(index);
		bits.clear(index - lower);
	}

	public void clearBit(int index) {
		clear(index);
	}

	public void removeBit(int index) {
		if (index >= lower && index < upper)
			bits.clear(index - lower);
	}

	public void clear() {
		bits.clear();
	}

	/** Clears the indices that are not among the given ones. */
	public void retain(int[] indices) {
		BitSet keep = new BitSet();
		for (int i : indices)
			if (i >= lower && i < upper)
				keep.set(i - lower);
		bits.and(keep);
	}

	/** The first set index, or -1 if no index is set. */
	public int firstSetBit() {
		int n = bits.nextSetBit(0);
		return n < 0 ? -1 : n + lower;
	}

	public void clearAll() {
		bits.clear();
	}

	public void clearAll(int[] indices) {
		for (int i : indices)
			clear(i);
	}

	public void clearBits(int[] indices) {
		clearAll(indices);
	}

	public void clearIndices(int[] indices) {
		clearAll(indices);
	}

	public void clearAllLenient(int[] indices) {
		for (int i : indices)
			removeBit(i);
	}

	/** Moves the upper bound; bits beyond the new bound are dropped. */
	public void resize(int newUpper) {
		upper = Math.max(lower, newUpper);
		if (bits.length() > upper - lower)
			bits.clear(upper - lower, bits.length());
	}

	public void setSize(int newUpper) {
		resize(newUpper);
	}

	/** Raises the upper bound to at least the given value. */
	public void ensureSize(int newUpper) {
		if (newUpper > upper)
			upper = newUpper;
	}

	public int cardinality() {
		return bits.cardinality();
	}

	public boolean isEmpty() {
		return bits.isEmpty();
	}

	/** The first set index at or after the given one, or Integer.MIN_VALUE. */
	public int nextSetBit(int from) {
		int n = bits.nextSetBit(Math.max(from, lower) - lower);
		return n < 0 || n >= upper - lower ? Integer.MIN_VALUE : n + lower;
	}

	public int findSetBit(int from) {
		return nextSetBit(from);
	}

	/** The indices set in this or the other set, over the range covering both. */
	public CsBitSet union(CsBitSet other) {
		CsBitSet result = new CsBitSet(Math.min(lower, other.lower), Math.max(upper, other.upper));
		result.set(toArray());
		result.set(other.toArray());
		return result;
	}

	/** This set without the indices set in the other one. */
	public CsBitSet andNot(CsBitSet other) {
		CsBitSet result = copy();
		for (int i : other.toArray())
			result.removeBit(i);
		return result;
	}

	/** The set indices in ascending order. */
	public int[] toArray() {
		int[] result = new int[bits.cardinality()];
		int k = 0;
		for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1))
			result[k++] = i + lower;
		return result;
	}

	public int[] getSetBits() {
		return toArray();
	}

	public int[] getSetIndices() {
		return toArray();
	}

	public int[] getIndices() {
		return toArray();
	}

	public int[] toIntArray() {
		return toArray();
	}

	public int[] toIndexArray() {
		return toArray();
	}

	public int[] d() {
		return toArray();
	}

	public int[] j() {
		return toArray();
	}

	/** The indices of the range that are not set. */
	public int[] getClearBits() {
		int[] result = new int[size() - bits.cardinality()];
		int k = 0;
		for (int i = bits.nextClearBit(0); i < upper - lower; i = bits.nextClearBit(i + 1))
			result[k++] = i + lower;
		return result;
	}

	public int[] getClearIndices() {
		return getClearBits();
	}

	/** Writes the bits of the range, eight to a byte. */
	public void writeBits(DataOutputStream out) throws IOException {
		byte[] b = new byte[(size() + 7) / 8];
		byte[] set = bits.toByteArray();
		System.arraycopy(set, 0, b, 0, Math.min(set.length, b.length));
		out.write(b);
	}

	/** Reads the bits of the range as writeBits wrote them. */
	public void readBits(DataInputStream in) throws IOException {
		byte[] b = new byte[(size() + 7) / 8];
		in.readFully(b);
		bits = BitSet.valueOf(b);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CsBitSet))
			return false;
		CsBitSet c = (CsBitSet) o;
		return c.lower == lower && c.upper == upper && c.bits.equals(bits);
	}

	@Override
	public int hashCode() {
		return bits.hashCode() * 31 + lower;
	}
}

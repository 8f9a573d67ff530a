/*
 * Holds two changeable values; two pairs are equal when both values are equal, so changing a value
 * also changes the hash code, and a pair must keep its values while it is a key in a hash-based
 * collection.
 */
package com.zentaria.util.classes;

import java.util.Objects;

/**
 * Two values held together; both can be changed.
 */
public class ValuePair<A, B> {

	protected A first;
	protected B second;

	public ValuePair() {
	}

	public ValuePair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public void setFirst(A first) {
		this.first = first;
	}

	public void setSecond(B second) {
		this.second = second;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ValuePair))
			return false;
		ValuePair<?, ?> p = (ValuePair<?, ?>) o;
		return Objects.equals(first, p.first) && Objects.equals(second, p.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}
}

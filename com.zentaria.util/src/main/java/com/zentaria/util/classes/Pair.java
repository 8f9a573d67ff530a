/*
 * Holds two values of any types, compared, hashed and printed by value, each of which may be null.
 */
package com.zentaria.util.classes;

import java.util.Objects;

/**
 * Two values held together.
 */
public class Pair<A, B> {

	public A first;
	public B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Pair))
			return false;
		Pair<?, ?> p = (Pair<?, ?>) o;
		// Any Pair subclass with equal values counts as equal, since the check is instanceof.
		return Objects.equals(first, p.first) && Objects.equals(second, p.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}

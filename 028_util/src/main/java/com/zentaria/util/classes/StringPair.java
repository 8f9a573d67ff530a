package com.zentaria.util.classes;

import java.util.Objects;

/**
 * Two values held together, usable as a map key. The values are readable as first/second and
 * under their short names a/b.
 */
public class StringPair<A, B> {

	public final A first;
	public final B second;
	public final A a;
	public final B b;

	public StringPair(A first, B second) {
		this.first = first;
		this.second = second;
		this.a = first;
		this.b = second;
	}

	public static <A, B> StringPair<A, B> of(A first, B second) {
		return new StringPair<>(first, second);
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StringPair))
			return false;
		StringPair<?, ?> p = (StringPair<?, ?>) o;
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

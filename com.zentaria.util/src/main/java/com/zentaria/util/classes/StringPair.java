package com.zentaria.util.classes;

/**
 * Two values held together, usable as a map key. The values are readable as first/second and
 * under their short names a/b.
 */
public class StringPair<A, B> extends Pair<A, B> {

	public final A a;
	public final B b;

	public StringPair(A first, B second) {
		super(first, second);
		this.a = first;
		this.b = second;
	}

	public static <A, B> StringPair<A, B> of(A first, B second) {
		return new StringPair<>(first, second);
	}
}
